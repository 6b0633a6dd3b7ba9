package permcheck;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Answers whether the app holds a runtime permission.
 */
public class PermissionChecker
{
    public static int check(Context context, String permission)
    {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
