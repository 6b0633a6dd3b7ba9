/*
 * Handles the large radio button on the font size screen. Each change of its checked state stores
 * size code 4, copies the saved code back into the fragment and restyles the shared preview text.
 */
package app.fontsize;

import android.graphics.Typeface;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.data.AppUtils;

public class LargeFontSizeListener implements CompoundButton.OnCheckedChangeListener {

  public final FontSizeFragment fragment;
  public final AppCompatRadioButton smallButton;
  public final AppCompatRadioButton mediumButton;

  public LargeFontSizeListener(
      FontSizeFragment fragment,
      AppCompatRadioButton smallButton,
      AppCompatRadioButton mediumButton) {
    this.fragment = fragment;
    this.smallButton = smallButton;
    this.mediumButton = mediumButton;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Unchecks happen only when this button is checked; they run the other listeners first, so
    // this button's save comes last.
    if (buttonView.isChecked()) {
      smallButton.setChecked(false);
      mediumButton.setChecked(false);
    }
    FontSizeFragment.applyFontSize(fragment, 4);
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
