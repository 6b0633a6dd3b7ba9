/*
 * Handles the medium radio button on the font size screen. Any change of its checked state saves
 * size code 2, refreshes the fragment's cached code from preferences and restyles the preview with
 * it.
 */
package app.fontsize;

import android.graphics.Typeface;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.data.AppUtils;

public class MediumFontSizeListener implements CompoundButton.OnCheckedChangeListener {

  public final FontSizeFragment fragment;
  public final AppCompatRadioButton smallButton;
  public final AppCompatRadioButton largeButton;

  public MediumFontSizeListener(
      FontSizeFragment fragment,
      AppCompatRadioButton smallButton,
      AppCompatRadioButton largeButton) {
    this.fragment = fragment;
    this.smallButton = smallButton;
    this.largeButton = largeButton;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Unchecking the other two runs their listeners inside these calls, so the save of 2 below
    // happens after theirs and is the one kept.
    if (buttonView.isChecked()) {
      smallButton.setChecked(false);
      largeButton.setChecked(false);
    }
    FontSizeFragment.applyFontSize(fragment, 2);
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
