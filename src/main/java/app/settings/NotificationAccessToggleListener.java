package app.settings;

import android.app.Activity;
import android.content.Context;
import android.widget.CompoundButton;

import com.lw.bpearl.launcher.Launcher;

import app.data.AppCache;
import app.data.DataLoader;
import app.data.ViewHost;
import app.items.IconBindable;
import keyboard.KeyboardView2;

import java.util.HashMap;
import java.util.List;

/**
 * Both switch directions open the system notification listener settings. Turning it off also
 * clears locally held notification state.
 */
public class NotificationAccessToggleListener implements CompoundButton.OnCheckedChangeListener {
  public final Context context;

  public final Activity activity;

  public NotificationAccessToggleListener(Context context, Activity activity) {
    this.context = context;
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      // Open notification settings without returning a result for the invoked intent
      NotificationSettingsOpener.openNotificationListenerSettings(context, activity);
    } else {
      // Open notification settings without returning a result for the invoked intent
      NotificationSettingsOpener.openNotificationListenerSettings(context, activity);

      // Notifications, the keyboard list and icon badges are cleared only when this cache exists.
      HashMap<String, Integer> cache = AppCache.indexCache;
      if (cache != null) {
        // Clear the notification cache
        cache.clear();
        DataLoader dataLoader = Launcher.dataLoader;
        // Clear notifications
        ViewHost viewHost = dataLoader.callback;
        if (viewHost != null) {
          ((KeyboardView2) viewHost).clearNotifications();
        }

        // Clear the icon badge counts
        List<IconBindable> icons = dataLoader.viewList;
        if (icons != null) {
          for (IconBindable icon : icons) {
            // Zero removes every badge count; icons are kept, only their counts reset.
            icon.setIconBadgeCount(0);
          }
        }
      }
    }
  }
}
