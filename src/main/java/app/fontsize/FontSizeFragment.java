/*
 * Builds a font size screen in code on top of an inflated layout: a preview of sample text above a
 * divider, and a group of three radio buttons below for small, medium and large. The colors,
 * typeface and current size come from the launcher's preferences when the view is created. Each
 * button gets its own listener, which saves its size through applyFontSize and restyles the
 * preview from the fields kept here. Those fields must therefore be filled by onCreateView before
 * any button is tapped.
 */
package app.fontsize;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.lw.bpearl.launcher.Launcher;
import com.lw.bpearl.launcher.R;
import com.lw.bpearl.launcher.customkeyboard.ColorUtil;

import base.BaseFragment;
import app.data.AppUtils;
import app.data.Preferences;
import app.data.ResourceLoader;

public class FontSizeFragment extends BaseFragment {
  public ResourceLoader stringResolver;
  public Context context;
  public Preferences preferences;
  public Launcher launcher;
  /**
   * Size code read from preferences; the listeners write 0, 2 or 4 and read it back after each
   * save.
   */
  public int fontSizeSetting;
  public int screenWidth;
  public int screenHeight;
  /**
   * Preview text that the three listeners restyle whenever the choice changes.
   */
  public TextView sampleTextView;
  public int gridUnit;
  public String accentColorHex;
  public String foregroundColorHex;
  public String dividerColorHex;
  public Typeface typeface;

  /**
   * Stores the size code, then tells the launcher the font size changed; the listeners read the
   * stored value back right after.
   */
  public static void applyFontSize(FontSizeFragment fragment, int value) {
    fragment.preferences.putInt(R.string.pref_key__font_size, value);
    fragment.launcher.onFontSizeChanged();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    String panelColorHex;
    View rootView = inflater.inflate(R.layout.font_size, container, false);
    AppUtils.applyWindowInsets(rootView);
    LinearLayout linearLayout = rootView.findViewById(R.id.fontSizeBackground);
    // The host activity must be the Launcher, since its preferences and resource loader supply
    // every setting below.
    context = getActivity();
    launcher = (Launcher) getActivity();

    screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    // One sixtieth of the screen width is the unit for paddings and offsets, for example 1080 / 60
    // = 18 px.
    gridUnit = screenWidth / 60;

    preferences = launcher.preferences;
    stringResolver = launcher.resourceLoader;
    accentColorHex = preferences.getThemeColor();
    fontSizeSetting = preferences.getFontSize();
    typeface = preferences.getTypeface();

    // Dark mode picks light text on a dark panel with a dark divider, otherwise the reverse; each
    // hex string gets a '#' prefixed before parsing.
    if (preferences.isDarkMode()) {
      foregroundColorHex = "FFFFFF";
      dividerColorHex = "282828";
      panelColorHex = "000000";
    } else {
      foregroundColorHex = "000000";
      dividerColorHex = "E8E8E8";
      panelColorHex = "FFFFFF";
    }
    linearLayout.setBackgroundColor(Color.parseColor("#" + panelColorHex));
    RelativeLayout sampleTextContainer = new RelativeLayout(context);
    // The preview area is half the screen height minus a twelfth, for example 1200 - 200 = 1000 px
    // on a 2400 px tall screen.
    sampleTextContainer.setLayoutParams(
        new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            screenHeight / 2 - screenHeight / 12));
    sampleTextContainer.setBackgroundColor(Color.TRANSPARENT);
    LinearLayout sampleTextWrapper = new LinearLayout(context);
    LinearLayout.LayoutParams textWrapperParams =
        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    sampleTextWrapper.setLayoutParams(textWrapperParams);
    sampleTextContainer.addView(sampleTextWrapper);
    sampleTextContainer.setPadding(gridUnit, gridUnit, gridUnit, gridUnit);
    sampleTextWrapper.setOrientation(LinearLayout.VERTICAL);
    sampleTextView = new TextView(context);
    sampleTextView.setLayoutParams(
        new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    sampleTextWrapper.addView(sampleTextView);
    sampleTextView.setPadding(gridUnit * 2, gridUnit * 3, gridUnit * 2, gridUnit * 2);
    sampleTextView.setText(stringResolver.getString(R.string.sample_text));
    // Adds 10 dp of extra spacing and scales line height by 0.8.
    sampleTextView.setLineSpacing(
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            10.0f, context.getResources().getDisplayMetrics()),
        0.8f);
    sampleTextView.setGravity(Gravity.CENTER);
    // The preview is styled with base 22 and the saved setting, the same call the listeners repeat
    // after each change.
    AppUtils.styleText(
        sampleTextView, 22, fontSizeSetting,
        foregroundColorHex, typeface, Typeface.NORMAL);
    sampleTextView.setMaxLines(Integer.MAX_VALUE);
    RelativeLayout dividerLayout = new RelativeLayout(context);
    // The divider is a sixth of a grid unit tall, 3 px when the unit is 18.
    RelativeLayout.LayoutParams dividerParams =
        new RelativeLayout.LayoutParams(screenWidth, gridUnit / 6);
    dividerLayout.setLayoutParams(dividerParams);
    dividerParams.setMargins(0, gridUnit * 3, 0, 0);
    dividerLayout.setBackgroundColor(Color.parseColor("#" + dividerColorHex));
    sampleTextContainer.addView(dividerLayout);
    // Keeps the divider at the bottom of the sample area.
    dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    // Index 0 places the preview ahead of the layout's existing children, and the radio area goes
    // in at index 1 right after it.
    linearLayout.addView(sampleTextContainer, 0);
    RelativeLayout radioContainer = new RelativeLayout(this.context);
    LayoutParams containerParams =
        new RelativeLayout.LayoutParams(screenWidth, screenHeight / 3);
    radioContainer.setLayoutParams(containerParams);
    radioContainer.setBackgroundColor(Color.TRANSPARENT);
    RadioGroup radioGroup = new RadioGroup(this.context);
    LayoutParams radioGroupParams = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    radioGroup.setLayoutParams(radioGroupParams);
    // Offsets the group by three grid units from the area's top left corner.
    radioGroup.setX(gridUnit * 3);
    radioGroup.setY(gridUnit * 3);
    radioContainer.addView(radioGroup);
    AppCompatRadioButton smallRadioButton = new AppCompatRadioButton(this.context);
    RadioGroup.LayoutParams smallRadioParams =
        new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    smallRadioButton.setLayoutParams(smallRadioParams);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      smallRadioButton.setButtonTintList(
          ColorStateList.valueOf(Color.parseColor("#" + foregroundColorHex)));
    smallRadioButton.setChecked(false);
    smallRadioButton.setText(stringResolver.getString(R.string.small));
    smallRadioButton.setPadding(gridUnit, 0, 0, 0);
    // Label sizes rise 12, 14, 16 to preview each choice; 0 is passed where the preview passes the
    // saved setting.
    AppUtils.styleText(smallRadioButton, 12, 0,
        foregroundColorHex, typeface,
        Typeface.NORMAL);
    radioGroup.addView(smallRadioButton);
    AppCompatRadioButton mediumRadioButton = new AppCompatRadioButton(this.context);
    RadioGroup.LayoutParams mediumParams = new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT);
    // A raw 50 px gap above the medium and large buttons, not scaled to the screen.
    mediumParams.setMargins(0, 50, 0, 0);
    mediumRadioButton.setLayoutParams(mediumParams);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      mediumRadioButton.setButtonTintList(
          ColorStateList.valueOf(Color.parseColor("#" + foregroundColorHex)));
    mediumRadioButton.setChecked(false);
    mediumRadioButton.setText(stringResolver.getString(R.string.medium));
    mediumRadioButton.setPadding(gridUnit, 0, 0, 0);
    AppUtils.styleText(mediumRadioButton, 14, 0, foregroundColorHex,
        typeface, Typeface.NORMAL);
    radioGroup.addView(mediumRadioButton);
    AppCompatRadioButton largeRadioButton = new AppCompatRadioButton(this.context);
    RadioGroup.LayoutParams largeParams = new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT);
    largeParams.setMargins(0, 50, 0, 0);
    largeRadioButton.setLayoutParams(largeParams);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      largeRadioButton.setButtonTintList(
          ColorStateList.valueOf(Color.parseColor("#" + foregroundColorHex)));
    }
    largeRadioButton.setChecked(false);
    largeRadioButton.setText(stringResolver.getString(R.string.large));
    largeRadioButton.setPadding(gridUnit, 0, 0, 0);
    AppUtils.styleText(largeRadioButton, 16, 0,
        foregroundColorHex, typeface, Typeface.NORMAL);
    radioGroup.addView(largeRadioButton);
    // Codes other than 0 and 2 select large, so 4 and any unexpected stored value both show large.
    // The buttons are checked before their listeners are attached, so this initial state saves
    // nothing.
    if (fontSizeSetting == 0) {
      smallRadioButton.setChecked(true);
    } else if (fontSizeSetting == 2) {
      mediumRadioButton.setChecked(true);
    } else {
      largeRadioButton.setChecked(true);
    }
    // Each listener also receives the other two buttons and unchecks them when its own button
    // becomes checked.
    smallRadioButton.setOnCheckedChangeListener(
        new SmallFontSizeListener(this, largeRadioButton, mediumRadioButton));
    mediumRadioButton.setOnCheckedChangeListener(
        new MediumFontSizeListener(this, smallRadioButton, largeRadioButton));
    largeRadioButton.setOnCheckedChangeListener(
        new LargeFontSizeListener(this, smallRadioButton, mediumRadioButton));
    // Buttons that are not enabled use the accent color and enabled ones the foreground color; the
    // first matching state set wins.
    ColorStateList colorStateList = new ColorStateList(
        new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_enabled}},
        new int[]{ColorUtil.parseColor(new StringBuilder("#"), accentColorHex),
            ColorUtil.parseColor(new StringBuilder("#"), foregroundColorHex)});
    largeRadioButton.setSupportButtonTintList(colorStateList);
    smallRadioButton.setSupportButtonTintList(colorStateList);
    mediumRadioButton.setSupportButtonTintList(colorStateList);
    linearLayout.addView(radioContainer, 1);
    return rootView;
  }


}
