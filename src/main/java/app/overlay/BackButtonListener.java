/*
 * Click handler that closes the settings screen, using the launcher held by the fragment it was
 * built with.
 */
package app.overlay;

import android.view.View;

import app.data.AppUtils;

// Listener for back button in SettingsFragment
public class BackButtonListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public BackButtonListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AppUtils.closeSettings(fragment.launcher);
    }
}
