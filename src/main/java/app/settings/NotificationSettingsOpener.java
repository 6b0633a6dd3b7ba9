/*
 * Opens the system screen for granting notification listener access, and hides the settings
 * overlay only when a handler for that screen exists.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.overlay.SettingsFragment;

public class NotificationSettingsOpener {

  public static void openNotificationListenerSettings(Context context, Activity activity) {
    Intent intent = new Intent();
    intent.setAction("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    // Resolving first skips startActivity when no activity handles the action, so no
    // ActivityNotFoundException is thrown.
    if (context.getPackageManager().resolveActivity(intent, 0) != null) {
      context.startActivity(intent);

      // Hide the settings to show the notification settings
      if (SettingsFragment.overlayView != null) {
        SettingsFragment.overlayView.removeAllViews();
        SettingsFragment.overlayView.setVisibility(View.GONE);
      }
    }
  }
}
