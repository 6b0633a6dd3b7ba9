package permrequest;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Shows the system dialog for runtime permissions; the answer reaches the activity's
 * onRequestPermissionsResult with the request code.
 */
public class PermissionRequester
{
    public static void request(Activity activity, String[] permissions, int requestCode)
    {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
