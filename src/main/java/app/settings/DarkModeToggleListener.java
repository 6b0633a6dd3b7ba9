/*
 * Mirrors a dark mode switch into a status label and the dark mode preference. The label shows the
 * enabled string when checked, and the switch state is saved as is.
 */
package app.settings;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lw.bpearl.launcher.R;

import app.data.Preferences;
import app.text.TextSetter;

public class DarkModeToggleListener implements CompoundButton.OnCheckedChangeListener {

  public final TextView statusText;
  public final Context context;
  public final Preferences preferences;
  public DarkModeToggleListener(TextView statusText, Context context, Preferences preferences) {
    this.statusText = statusText;
    this.context = context;
    this.preferences = preferences;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      TextSetter.setText(context, R.string.enabled, statusText);
    } else {
      TextSetter.setText(context, R.string.disabled, statusText);
    }
    preferences.putBoolean(R.string.pref_key__dark_mode, isChecked);
    // Raises a changed flag alongside the value; this listener only ever sets it to true and never
    // clears it.
    preferences.setDarkModeChanged(true);
  }
}
