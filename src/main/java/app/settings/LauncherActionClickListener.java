/*
 * On click, clears the settings overlay from the host activity and then runs the launcher's
 * action.
 */
package app.settings;

import android.app.Activity;
import android.view.View;

import com.lw.bpearl.launcher.Launcher;

import app.data.AppUtils;

public class LauncherActionClickListener implements View.OnClickListener {
  public final Activity activity;

  public LauncherActionClickListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // The activity must be a Launcher, or the cast throws ClassCastException.
    AppUtils.clearSettingsOverlay((Launcher) activity);
    ((Launcher) activity).performAction();
  }
}
