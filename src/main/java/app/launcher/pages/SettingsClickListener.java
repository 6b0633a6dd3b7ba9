/*
 * Each click passes LauncherHomePage's static appContext to AppUtils.openSettings.
 */
package app.launcher.pages;

import android.view.View;

import app.data.AppUtils;

public class SettingsClickListener implements View.OnClickListener {
  @Override
  public void onClick(View v) {
    AppUtils.openSettings(LauncherHomePage.appContext);
  }
}
