/*
 * Each click moves the pager held in LauncherHomePage.settings to item 3.
 */
package app.launcher.pages;

import android.view.View;

public class ShowAppsPageListener implements View.OnClickListener {
  @Override
  public void onClick(View v) {
    LauncherHomePage.settings.pager.setCurrentItem(3);
  }
}
