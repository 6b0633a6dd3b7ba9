/*
 * Handles the small radio button on the font size screen. Any change of its checked state saves
 * size code 0, reloads the code into the fragment and restyles the preview text to match.
 */
package app.fontsize;

import android.graphics.Typeface;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.data.AppUtils;

public class SmallFontSizeListener implements CompoundButton.OnCheckedChangeListener {

  public final FontSizeFragment fragment;
  public final AppCompatRadioButton largeButton;
  public final AppCompatRadioButton mediumButton;

  public SmallFontSizeListener(
      FontSizeFragment fragment,
      AppCompatRadioButton largeButton,
      AppCompatRadioButton mediumButton) {
    this.fragment = fragment;
    this.largeButton = largeButton;
    this.mediumButton = mediumButton;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (buttonView.isChecked()) {
      largeButton.setChecked(false);
      mediumButton.setChecked(false);
    }
    FontSizeFragment.applyFontSize(fragment, 0);
    // Reads the code back from preferences rather than using 0 directly, so the preview follows
    // what was actually stored, including after the other listeners saved during the unchecks
    // above.
    fragment.fontSizeSetting = fragment.preferences.getFontSize();
    AppUtils.styleText(
        fragment.sampleTextView,
        22,
        fragment.fontSizeSetting,
        fragment.foregroundColorHex,
        fragment.typeface,
        Typeface.NORMAL);
    fragment.sampleTextView.setMaxLines(Integer.MAX_VALUE);
  }
}
