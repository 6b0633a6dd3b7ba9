package toast;

import android.content.Context;
import android.widget.Toast;

import app.data.ResourceLoader;

/**
 * Shows a string resource as a toast.
 */
public class ToastMaker {

	public static void showToast(ResourceLoader strings, int resId, Context context, int duration) {
		Toast.makeText(context, strings.getString(resId), duration).show();
	}
}
