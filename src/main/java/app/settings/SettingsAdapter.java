/*
 * Adapts a list of SettingItem rows to a RecyclerView. getItemViewType sorts each position into a
 * divider, a row or a section's last row; onCreateViewHolder builds that type's views in code;
 * onBindViewHolder fills in the name, icon and tag. The adapter itself is the click listener of
 * every row and passes the tapped row's tag to open. The toggle settings reuse SettingsFragment's
 * static overlay, which showToggle empties and refills with a switch popup.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lw.bpearl.launcher.Launcher;
import com.lw.bpearl.launcher.R;
import com.lw.bpearl.launcher.setting.wallpaper.ApplyWallpaperActivity;
import com.lw.bpearl.launcher.weatheractivity.WeatherActivity;

import app.data.AppUtils;
import app.data.Preferences;
import app.fontsize.FontSettingFragment;
import app.language.LanguageFragment;
import app.overlay.SettingsFragment;
import app.ralnotor.RalnoTorFragment;
import app.text.TextSetter;
import settings.ColorSettings;

import java.util.List;

/**
 * The settings rows in the order SettingsFragment built them: an icon and a name per row, a
 * section name for divider rows. A tap on a row acts by the row's tag (see open).
 */
public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.RowHolder>
    implements View.OnClickListener {

  /**
   * ROW and LAST_IN_SECTION differ only in the flag passed to StrokeIconView, which is true for
   * ROW alone.
   */
  public static final int ROW = 0;
  public static final int LAST_IN_SECTION = 1;
  public static final int DIVIDER = 2;

  public final List<SettingItem> items;
  public final Context context;
  public final Activity activity;
  public final int screenWidth;
  public final Typeface typeface;
  /**
   * The font-size step that AppUtils.styleText adds to each text's base sp size.
   */
  public final int fontSize;
  /** Icon size; a row is twice as high. */
  public final int size;
  /**
   * Colours are hex digits without '#', and every use prepends it before Color.parseColor.
   */
  public final String textColor, backgroundColor, dividerColor, iconColor;
  public final Preferences prefs;

  public SettingsAdapter(
      List<SettingItem> items,
      Context context,
      Activity activity,
      int screenWidth,
      Typeface typeface,
      int fontSize,
      int size,
      String textColor,
      String backgroundColor,
      String dividerColor,
      String iconColor,
      Preferences prefs) {
    this.items = items;
    this.context = context;
    this.activity = activity;
    this.screenWidth = screenWidth;
    this.typeface = typeface;
    this.fontSize = fontSize;
    this.size = size;
    this.textColor = textColor;
    this.backgroundColor = backgroundColor;
    this.dividerColor = dividerColor;
    this.iconColor = iconColor;
    this.prefs = prefs;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Dividers are checked first, so a divider at the end is never taken for a section's last row.
    if (items.get(position).isDivider) {
      return DIVIDER;
    }
    // The bottom line separates rows of one section; the last row before a divider has none.
    boolean last = position + 1 == items.size() || items.get(position + 1).isDivider;
    return last ? LAST_IN_SECTION : ROW;
  }

  @NonNull
  @Override
  public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    TextView name = new TextView(context);
    if (viewType == DIVIDER) {
      // A divider is one and a half icon sizes high: with size 48 that is 72 pixels, against 96
      // for a row.
      name.setLayoutParams(new RecyclerView.LayoutParams(screenWidth, size * 3 / 2));
      name.setGravity(Gravity.CENTER_VERTICAL);
      name.setPadding(size / 2, 0, size / 2, 0);
      name.setBackgroundColor(Color.parseColor("#" + dividerColor));
      AppUtils.styleText(name, 13, fontSize, textColor, typeface, Typeface.BOLD);
      // The divider's TextView is both the item view and the name, and its null icon makes
      // onBindViewHolder skip the image.
      return new RowHolder(name, null, name);
    }
    int height = size * 2;
    StrokeIconView row =
        new StrokeIconView(
            context, screenWidth, height, dividerColor, textColor, viewType == ROW);
    row.setLayoutParams(new RecyclerView.LayoutParams(screenWidth, height));
    row.setOrientation(LinearLayout.HORIZONTAL);
    row.setGravity(Gravity.CENTER_VERTICAL);
    // A background also lets the row draw its line and chevron.
    row.setBackgroundColor(Color.parseColor("#" + backgroundColor));
    // One listener serves all rows, so a row is told apart only by its tag.
    row.setOnClickListener(this);

    ImageView icon = new ImageView(context);
    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
    // Half an icon size on each side, so the icon column is two sizes wide, as wide as the row is
    // high.
    iconParams.setMargins(size / 2, 0, size / 2, 0);
    icon.setLayoutParams(iconParams);
    // The tint is set here once, and it applies to whatever drawable the bind later sets.
    icon.setColorFilter(Color.parseColor("#" + iconColor));
    row.addView(icon);

    // Zero width with weight 1 lets the name take all the width left after the icon.
    name.setLayoutParams(
        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    AppUtils.styleText(name, 15, fontSize, textColor, typeface, Typeface.NORMAL);
    row.addView(name);
    return new RowHolder(row, icon, name);
  }

  @Override
  public void onBindViewHolder(@NonNull RowHolder holder, int position) {
    SettingItem item = items.get(position);
    holder.name.setText(item.name);
    // Recycled rows keep their old tag, so the tag is set on every bind; onClick reads it back.
    holder.itemView.setTag(item.tag);
    if (holder.icon != null) {
      // Only ROW and LAST_IN_SECTION holders have an icon to fill.
      holder.icon.setImageResource(item.icon);
    }
  }

  @Override
  public void onClick(View view) {
    open((String) view.getTag());
  }

  /**
   * Acts on a row by its tag, one case a tag. Rows whose screen comes with another part of the
   * program get their case there; ICONPACK, RESET, FEEDBACK and PRIVACY have no target in the
   * program and stay inert.
   */
  public void open(String tag) {
    // The activity must be a Launcher, because the cases below that open screens or the lock need
    // one; any other activity fails this cast.
    Launcher launcher = (Launcher) activity;
    switch (tag) {
      case "THEME":
        new ColorSettings(launcher).show();
        break;
      case "WALLPAPER":
        context.startActivity(new Intent(context, ApplyWallpaperActivity.class)
            .putExtra("heading", context.getString(R.string.wallpaper)).putExtra("wallpaperNumber", 1));
        break;
      case "FONT_TYPE":
        // currentTab is set before the fragment is created: 0 for FONT_TYPE and 1 for FONT_SIZE.
        // Both cases open the same fragment class.
        FontSettingFragment.currentTab = 0;
        AppUtils.openFragment(launcher, new FontSettingFragment());
        break;
      case "FONT_SIZE":
        FontSettingFragment.currentTab = 1;
        AppUtils.openFragment(launcher, new FontSettingFragment());
        break;
      case "DARK_MODE":
        {
          // The status view is made here so that the popup line and the listener share one
          // instance.
          TextView status = new TextView(context);
          showToggle(
              R.string.dark_mode,
              status,
              prefs.isDarkMode(),
              new DarkModeToggleListener(status, context, prefs));
          break;
        }
      case "NOTIFICATION":
        {
          TextView status = new TextView(context);
          // Access counts as granted when this app's package is among the enabled notification
          // listener packages.
          boolean granted =
              NotificationManagerCompat.getEnabledListenerPackages(context)
                  .contains(context.getPackageName());
          showToggle(
              R.string.notification,
              status,
              granted,
              new NotificationAccessToggleListener(context, activity));
          break;
        }
      case "PAGER_ANIMATION":
        {
          TextView status = new TextView(context);
          // The stored flag is the negation of the switch (see AnimationToggleListener).
          showToggle(
              R.string.pager_animation,
              status,
              !prefs.getBoolean(R.string.pref_key__animation_status, false),
              new AnimationToggleListener(status, context, prefs, launcher));
          break;
        }
      case "HIDDEN_APPS":
      // Both tags take the same path through AppUtils.openLock.
      case "LOCKED_APPS":
        AppUtils.openLock(launcher);
        break;
      case "RESTART":
        AppUtils.refreshLauncher(launcher);
        break;
      case "WEATHER":
        context.startActivity(new Intent(context, WeatherActivity.class));
        break;
      case "GALLERY":
        // These system screens may be absent on a device, so they go through startIfResolved.
        startIfResolved(new Intent(Intent.ACTION_SET_WALLPAPER));
        break;
      case "TIME_FORMAT":
        startIfResolved(new Intent(Settings.ACTION_DATE_SETTINGS));
        break;
      case "BATTERY_SAVER":
        startIfResolved(new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS));
        break;
      case "RATE_US":
        // Opens this package's store page only if some installed app handles market: links.
        startIfResolved(
            new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));
        break;
      case "MEMORY_BOOST":
        AppUtils.openFragment(launcher, new RalnoTorFragment());
        break;
      case "LANGUAGE":
        AppUtils.openFragment(launcher, new LanguageFragment());
        break;
      default:
        break;
    }
  }

  /** Starts an Android screen when one answers the intent; else the tap does nothing. */
  public void startIfResolved(Intent intent) {
    // NEW_TASK lets context start the activity even when context is not an Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Without this check, startActivity would throw ActivityNotFoundException when nothing answers
    // the intent.
    if (context.getPackageManager().resolveActivity(intent, 0) != null) {
      context.startActivity(intent);
    }
  }

  /**
   * Shows one setting's switch in the settings overlay: title with a close mark, the
   * enabled/disabled text beside the switch, and OK.
   */
  public void showToggle(
      int titleId,
      TextView status,
      boolean checked,
      CompoundButton.OnCheckedChangeListener listener) {
    // The static overlay is read without a null check, so SettingsFragment must have set it before
    // any toggle row is tapped.
    RelativeLayout overlay = SettingsFragment.overlayView;
    // Clearing first keeps a single popup in the overlay when toggles are opened one after
    // another.
    overlay.removeAllViews();

    LinearLayout box = new LinearLayout(context);
    RelativeLayout.LayoutParams boxParams =
        new RelativeLayout.LayoutParams(screenWidth * 8 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
    boxParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    box.setLayoutParams(boxParams);
    box.setOrientation(LinearLayout.VERTICAL);
    box.setPadding(size / 2, size / 2, size / 2, size / 2);
    box.setBackgroundColor(Color.parseColor("#" + backgroundColor));
    // Taps inside the box stay there and do not reach the overlay's own listener.
    box.setClickable(true);
    overlay.addView(box);

    LinearLayout header = new LinearLayout(context);
    header.setGravity(Gravity.CENTER_VERTICAL);
    box.addView(header);
    TextView title = new TextView(context);
    title.setLayoutParams(
        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    TextSetter.setText(context, titleId, title);
    AppUtils.styleText(title, 16, fontSize, textColor, typeface, Typeface.BOLD);
    header.addView(title);
    TextView close = new TextView(context);
    close.setText("X");
    close.setPadding(size / 2, 0, 0, 0);
    AppUtils.styleText(close, 16, fontSize, textColor, typeface, Typeface.BOLD);
    close.setOnClickListener(new OverlayCloseClickListener());
    header.addView(close);

    LinearLayout line = new LinearLayout(context);
    line.setGravity(Gravity.CENTER_VERTICAL);
    line.setPadding(0, size / 2, 0, size / 2);
    box.addView(line);
    status.setLayoutParams(
        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    // The first text follows checked: enabled for true, disabled for false.
    TextSetter.setText(context, checked ? R.string.enabled : R.string.disabled, status);
    AppUtils.styleText(status, 14, fontSize, textColor, typeface, Typeface.NORMAL);
    line.addView(status);
    Switch toggle = new Switch(context);
    // Set before the listener, so showing the current state stores nothing.
    toggle.setChecked(checked);
    toggle.setOnCheckedChangeListener(listener);
    line.addView(toggle);

    TextView ok = new TextView(context);
    // android.R.string.ok supplies the platform's localised OK text.
    ok.setText(android.R.string.ok);
    ok.setGravity(Gravity.END);
    AppUtils.styleText(ok, 14, fontSize, textColor, typeface, Typeface.BOLD);
    ok.setOnClickListener(new OverlayDismissClickListener());
    box.addView(ok);

    // The overlay becomes visible only after the box is fully built, so it never shows half
    // filled.
    overlay.setVisibility(View.VISIBLE);
  }

  /** One row's views; icon is null for divider rows. */
  public static class RowHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView name;

    public RowHolder(View itemView, ImageView icon, TextView name) {
      super(itemView);
      this.icon = icon;
      this.name = name;
    }
  }
}
