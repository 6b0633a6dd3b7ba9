/*
 * Handles a tap by opening the system home-app settings screen, or general settings below
 * Lollipop, as a new task. It then hides the shared AppCache.layout2 view if one is cached. Any
 * exception along the way is printed and swallowed, so a tap never crashes the fragment.
 */
package app.overlay;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;

import app.data.AppCache;

// Listener for home layout to open settings
public class OpenHomeSettingsListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public OpenHomeSettingsListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    ? new Intent(Settings.ACTION_HOME_SETTINGS)
                    : new Intent(Settings.ACTION_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The activity is launched only if the package manager resolves it, so a device
            // without that screen skips the launch but still hides layout2.
            if (fragment.context.getPackageManager().resolveActivity(intent, 0) != null) {
                fragment.context.startActivity(intent);
            }
            if (AppCache.layout2 != null) {
                AppCache.layout2.setVisibility(RelativeLayout.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
