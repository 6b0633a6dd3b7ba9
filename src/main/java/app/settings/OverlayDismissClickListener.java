/*
 * Click handler that removes every view from the static settings overlay and hides it, skipping
 * both when the overlay is null.
 */
package app.settings;

import android.view.View;

import app.overlay.SettingsFragment;

public class OverlayDismissClickListener implements View.OnClickListener {

  @Override
  public void onClick(View v) {
    if (SettingsFragment.overlayView != null) {
      SettingsFragment.overlayView.removeAllViews();
      SettingsFragment.overlayView.setVisibility(View.GONE);
    }
  }
}
