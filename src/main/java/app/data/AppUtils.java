package app.data;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lw.bpearl.launcher.R;

/**
 * The launcher's shared helpers: app cards, navigation between the screens shown over the home,
 * and the text and colour styling the screens share.
 */
public class AppUtils {

	// --- navigation: the screens are fragments in the Launcher's fragment_container ---

	/** Shows a screen over the launcher; back removes it again. */
	public static void openFragment(Context context, Fragment fragment) {
		((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, fragment)
				.addToBackStack(null)
				.commitAllowingStateLoss();
	}

	/** Removes the screen on top. */
	public static void goBack(Context context) {
		((FragmentActivity) context).getSupportFragmentManager().popBackStack();
	}

	// --- issue 2 (home) ---

	// --- issue 3 (home jobs) ---

	// --- issue 4 (settings) ---

	public static void openSettings(Context context) {
	}

	// --- issue 5 (fonts) ---

	// --- issue 6 (language) ---

	// --- issue 7 (memory boost) ---

	// --- issue 8 (weather) ---

	// --- issue 10 (music) ---

	// --- issue 11 (security) ---

	// --- issue 12 (small pieces) ---
}
