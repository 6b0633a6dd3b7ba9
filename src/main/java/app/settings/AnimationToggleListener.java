/*
 * Keeps a status label and the stored animation preference in step with an on/off switch, showing
 * the enabled or disabled string on every change.
 */
package app.settings;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lw.bpearl.launcher.Launcher;
import com.lw.bpearl.launcher.R;

import app.data.Preferences;
import app.text.TextSetter;

public class AnimationToggleListener implements CompoundButton.OnCheckedChangeListener {

  public final TextView statusText;
  public final Context context;
  public final Preferences preferences;
  public final Launcher launcher;
  public AnimationToggleListener(
      TextView statusText, Context context, Preferences preferences, Launcher launcher) {
    this.statusText = statusText;
    this.context = context;
    this.preferences = preferences;
    this.launcher = launcher;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      TextSetter.setText(context, R.string.enabled, statusText);
    } else {
      TextSetter.setText(context, R.string.disabled, statusText);
    }
    // The value saved is the inverse of the switch, so a checked switch stores false and an
    // unchecked one stores true.
    preferences.putBoolean(R.string.pref_key__animation_status, !isChecked);
  }
}
