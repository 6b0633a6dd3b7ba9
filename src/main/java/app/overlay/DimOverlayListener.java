package app.overlay;

import android.view.View;

import app.data.Preferences;

// Listener for the dimmed overlay around a settings popup
public class DimOverlayListener implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final Preferences prefs;

    public DimOverlayListener(SettingsFragment fragment, Preferences prefs) {
        this.fragment = fragment;
        this.prefs = prefs;
    }

    @Override
    public void onClick(View view) {
        // The overlay only gets taps while it shows, so this is back's overlay branch: refresh
        // once if dark mode changed, then hide it.
        fragment.handleBack();
    }
}
