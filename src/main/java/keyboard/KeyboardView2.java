/*
 * Builds the app list page from top to bottom: a search label and field, a horizontal strip of
 * recent apps read from the stored shortcuts, and the full app list. The full list is a
 * four-column grid when the list type is "GRID_TYPE" and a vertical list otherwise. Every text
 * change in the field, including input from the CustomKeyboard registered on it, filters the full
 * list again by label. onResult, which also runs each time the page is attached, rereads the
 * shortcuts and reapplies the current filter; clearNotifications zeroes the count of every badge
 * view in the page.
 */
package keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.apps.AppListAdapter;
import app.data.AppCache;
import app.data.AppUtils;
import app.data.CardParams;
import app.data.ViewHost;
import app.data.WidgetState;
import app.weather.BadgeIconView;

import com.lw.bpearl.launcher.Launcher;
import com.lw.bpearl.launcher.R;
import com.lw.bpearl.launcher.customkeyboard.CustomKeyboard;

import java.util.ArrayList;
import java.util.List;

import launcher.LauncherCallback;

import model.AppInfo;

import shortcut.ShortcutUtils;

/**
 * The app list page of the main pager: a search field typed with the launcher's keyboard, the
 * recent apps and every app, as a grid or a list as the preferences say. It is the DataLoader's
 * callback, so it shows the icons once LoadIconsTask has bound them.
 */
public class KeyboardView2 extends RelativeLayout implements ViewHost, LauncherCallback {

	public final Context context;
	public final Launcher launcher;
	public TextView searchLabel, recentLabel;
	public EditText searchField;
	public AppListAdapter recentAdapter, appsAdapter;
	public CustomKeyboard keyboard;

	public KeyboardView2(Launcher launcher) {
		super(launcher);
		this.context = launcher;
		this.launcher = launcher;
		WidgetState settings = AppCache.currentState;
		String listType = launcher.preferences.getSelectedAppListType();
		// Four cards share the width left after five gaps of 6% each, in integer steps: width 1080
		// gives 1080*6/100 = 64, times 5 is 320, and (1080-320)/4 = 190.
		int cardWidth = (settings.width - settings.width * 6 / 100 * 5) / 4;

		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		// The top padding is triple the spacing, to leave room above the search label.
		column.setPadding(settings.spacing, settings.spacing * 3, settings.spacing, 0);
		addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		searchLabel = label(column, R.string.search, settings);
		searchField = new EditText(context);
		searchField.setId(R.id.search_field);
		searchField.setSingleLine(true);
		// The field text is always white, while the labels use the theme colour.
		AppUtils.styleText(searchField, 16, launcher.preferences.getFontSize(), "FFFFFF", settings.typeface, Typeface.NORMAL);
		column.addView(searchField);

		recentLabel = label(column, R.string.recent_apps, settings);
		RecyclerView recentList = new RecyclerView(context);
		recentList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		// The recent strip always uses grid-style cards sized to cardWidth, whatever list type is
		// chosen.
		recentAdapter = new AppListAdapter(context, launcher, ShortcutUtils.parseShortcuts(context, launcher.preferences),
				cardWidth, "GRID_TYPE", cardParams(settings, cardWidth), launcher);
		recentList.setAdapter(recentAdapter);
		column.addView(recentList);

		RecyclerView appList = new RecyclerView(context);
		// Any list type other than "GRID_TYPE", including an unknown one, gets a plain vertical
		// list.
		appList.setLayoutManager("GRID_TYPE".equals(listType)
				? new GridLayoutManager(context, 4) : new LinearLayoutManager(context));
		// The adapter starts empty; showApps("") below fills it with every app.
		appsAdapter = new AppListAdapter(context, launcher, new ArrayList<AppInfo>(), settings.width - settings.spacing * 2,
				listType, cardParams(settings, cardWidth), launcher);
		appList.setAdapter(appsAdapter);
		// Height 0 with weight 1 gives the list all the height left below the recent strip.
		column.addView(appList, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		// Must run after appsAdapter is assigned, because showApps writes to that adapter.
		showApps("");

		keyboard = new CustomKeyboard(launcher, context, R.xml.qwerty_layout);
		keyboard.registerEditText(searchField);
		searchField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each change filters AppCache.apps again from scratch, so deleting characters
				// widens the result again.
				showApps(s.toString());
			}
		});
	}

	private TextView label(LinearLayout column, int textId, WidgetState settings) {
		TextView label = new TextView(context);
		label.setText(textId);
		AppUtils.styleText(label, 14, launcher.preferences.getFontSize(), settings.colorHex, settings.typeface, Typeface.BOLD);
		column.addView(label);
		return label;
	}

	private static CardParams cardParams(WidgetState settings, int cardWidth) {
		CardParams params = new CardParams();
		params.width = cardWidth;
		// Cards are 35% taller than wide: 190 gives 256.
		params.height = cardWidth * 135 / 100;
		params.size = cardWidth;
		params.scalePercent = 100;
		params.rowPercent = 100;
		params.iconPercent = 60;
		params.colorHex = settings.colorHex;
		params.textColorHex = "FFFFFF";
		params.typeface = settings.typeface;
		params.showLabel = true;
		return params;
	}

	/** Shows the apps whose label holds the text, ignoring case; all apps for "". */
	public void showApps(String text) {
		// A fresh list is built each time, so the adapter never shares a list with AppCache.
		List<AppInfo> shown = new ArrayList<>();
		// While AppCache.apps is still null the page shows no apps; onResult fills it in later.
		if (AppCache.apps != null) {
			for (AppInfo app : AppCache.apps) {
				// Both sides are lowercased in the default locale; an app with a null label is
				// left out, even for empty text.
				if (app.label != null && app.label.toLowerCase().contains(text.toLowerCase())) {
					shown.add(app);
				}
			}
		}
		// The whole list is replaced, so the adapter is told that everything changed.
		appsAdapter.items = shown;
		appsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResult(String result) {
		// The result string is ignored; the recents are reparsed and the search text typed so far
		// is kept.
		recentAdapter.items = ShortcutUtils.parseShortcuts(context, launcher.preferences);
		recentAdapter.notifyDataSetChanged();
		showApps(searchField.getText().toString());
	}

	/** The apps may have loaded after the icons were bound, so the page refreshes when shown. */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Any string would do, since onResult does not read it.
		onResult("Shown");
	}

	/** Clears the notification badges of the listed apps. */
	public void clearNotifications() {
		clearBadges(this);
	}

	/**
	 * Depth-first: a badge view is reset and redrawn, and its own children are not visited; other
	 * groups are searched child by child.
	 */
	private static void clearBadges(View view) {
		if (view instanceof BadgeIconView) {
			((BadgeIconView) view).badgeCount = 0;
			view.invalidate();
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				clearBadges(group.getChildAt(i));
			}
		}
	}
}
