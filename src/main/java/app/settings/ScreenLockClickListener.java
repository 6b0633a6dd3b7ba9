/*
 * On click, asks for the device credential when the lock screen is secure, with the result
 * returned to the activity under request code 1005. Without a secure lock it clears the settings
 * overlay and calls the launcher's authenticated path directly.
 */
package app.settings;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.lw.bpearl.launcher.Launcher;

import app.data.AppUtils;

public class ScreenLockClickListener implements View.OnClickListener {

  public final Activity activity;

  public ScreenLockClickListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    KeyguardManager keyguardManager =
        (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);

    // With no keyguard service, the click does nothing.
    if (keyguardManager != null) {
      if (keyguardManager.isKeyguardSecure()) {
        Intent i =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? keyguardManager.createConfirmDeviceCredentialIntent(
                    "Authentication required", "password")
                : null;

        activity.startActivityForResult(i, 1005);
      } else {
        AppUtils.clearSettingsOverlay((Launcher) activity);
        ((Launcher) activity).onAuthenticated();
      }
    }
  }
}
