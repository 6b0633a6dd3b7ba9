/*
 * Robolectric tests that drive the font settings screen through the real UI. Each test clears
 * preferences and installs 20 test apps. open() then starts the launcher, taps the Settings card,
 * finds the row by tag in the settings list and clicks it. Helpers walk the view tree, pick the
 * newest child page of the top screen, and read a cell's check mark, a typeface's family name or a
 * text size in sp. The tests check what is stored, what the sample and launcher views show, that
 * the radio buttons exclude each other, and back and home navigation.
 */
package app.fontsize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import app.data.AppCache;
import app.data.Preferences;
import app.items.IconBindable;
import app.launcher.pages.LauncherHomePage;
import app.launcher.pages.SettingsClickListener;
import app.overlay.SettingsFragment;
import app.weather.ClockView;
import app.weather.DateView;
import app.weather.FolderIconView;
import app.weather.SettingsView;

import com.lw.bpearl.launcher.Launcher;
import com.lw.bpearl.launcher.TestApps;

import equalizer.EqualizerListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FontSettingsTest {

	/**
	 * The shared Preferences singleton. Tests read and write it directly, so clearSettings has to
	 * run before each test.
	 */
	Preferences prefs = Preferences.instance;
	ActivityController<Launcher> controller;
	Launcher launcher;

	@Before
	public void clearSettings() {
		// commit writes synchronously, so the cleared state is in place before the launcher
		// starts.
		prefs.getPreferences().edit().clear().commit();
		TestApps.install(20);
	}

	/** Starts the launcher, taps its Settings circle unless settings shows, then the row. */
	FontSettingFragment open(String tag) {
		// JUnit makes a new instance for each test, so launcher starts out null and the launcher
		// is started once per test; later open calls reuse it.
		if (launcher == null) {
			controller = TestApps.start();
			launcher = controller.get();
		}
		// Skipped when settings is already on top, as on the second open in the back test.
		if (!(launcher.topScreen() instanceof SettingsFragment)) {
			for (View view : all(LauncherHomePage.cardContainer, View.class)) {
				// Cards are found by their listener type rather than by text, and every match is
				// clicked.
				if (shadowOf(view).getOnClickListener() instanceof SettingsClickListener) {
					view.performClick();
				}
			}
			TestApps.settle();
		}
		SettingsFragment settings = (SettingsFragment) launcher.topScreen();
		int position = 0;
		// Linear search by tag; an unknown tag runs past the end and throws
		// IndexOutOfBoundsException.
		while (!tag.equals(settings.items.get(position).tag)) {
			position++;
		}
		RecyclerView list = all(settings.getView(), RecyclerView.class).get(0);
		// Scrolling first gets the row bound, so findViewHolderForAdapterPosition has a holder to
		// return.
		list.scrollToPosition(position);
		TestApps.settle();
		list.findViewHolderForAdapterPosition(position).itemView.performClick();
		TestApps.settle();
		return (FontSettingFragment) launcher.topScreen();
	}

	/** The newest page of this type on the screen on top. */
	<T extends Fragment> T page(Class<T> type) {
		T page = null;
		// Later matches overwrite earlier ones, so the last fragment added of that type wins.
		for (Fragment fragment : launcher.topScreen().getChildFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				page = type.cast(fragment);
			}
		}
		return page;
	}

	/**
	 * Depth-first with each parent before its children, so index 0 is the first match in layout
	 * order.
	 */
	static <T> List<T> all(View view, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(all(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}

	/** The font cell labelled "Font n". */
	static ViewGroup cell(FontTypeFragment page, int n) {
		// Labels are collected from the second child of backgroundLayout, and each label's parent
		// is its cell; n = 1 takes the first label.
		return (ViewGroup) all(page.backgroundLayout.getChildAt(1), TextView.class).get(n - 1).getParent();
	}

	static boolean checked(ViewGroup cell) {
		// The cell's second child is the check mark, visible only on the selected font.
		return cell.getChildAt(1).getVisibility() == View.VISIBLE;
	}

	static String font(Typeface typeface) {
		// The shadow records the family the typeface was created from, which here is the asset
		// path.
		return shadowOf(typeface).getFontDescription().getFamilyName();
	}

	float sp(TextView view) {
		// Dividing the pixel size by scaledDensity gives sp.
		return view.getTextSize() / launcher.getResources().getDisplayMetrics().scaledDensity;
	}

	static RadioButton radio(FontSizeFragment page, int index) {
		return all(page.getView(), RadioButton.class).get(index);
	}

	@Test
	public void fontTypeRowStoresThePickedFontAndShowsItOnTheSampleAndTheLauncher() {
		FontSettingFragment screen = open("FONT_TYPE");
		assertEquals("Font Type", screen.titleView.getText().toString());
		FontTypeFragment page = page(FontTypeFragment.class);

		cell(page, 1).performClick();

		assertEquals("fonts/FjallaOne-Regular.ttf", prefs.getFontName());
		assertEquals("fonts/FjallaOne-Regular.ttf", font(page.sampleTextView.getTypeface()));
		// Every SettingsView among the listeners must have taken the new typeface.
		for (EqualizerListener listener : Launcher.dataLoader.colorList) {
			if (listener instanceof SettingsView) {
				assertEquals("fonts/FjallaOne-Regular.ttf", font(((SettingsView) listener).typeface));
			}
		}
		// The app cards, the clock and the date take it too.
		for (IconBindable card : Launcher.dataLoader.viewList) {
			assertEquals("fonts/FjallaOne-Regular.ttf", font(((FolderIconView) card).typeface));
		}
		assertEquals("fonts/FjallaOne-Regular.ttf", font(((ClockView) Launcher.dataLoader.clockView).typeface));
		assertEquals("fonts/FjallaOne-Regular.ttf", font(((DateView) Launcher.dataLoader.dateView).typeface));
	}

	@Test
	public void theCheckMarkFollowsTheStoredFont() {
		prefs.putString(com.lw.bpearl.launcher.R.string.pref_key__font_name, "fonts/zy.ttf");
		open("FONT_TYPE");
		FontTypeFragment page = page(FontTypeFragment.class);
		// Only the seventh cell matches the stored font.
		for (int n = 1; n <= 8; n++) {
			assertEquals(n == 7, checked(cell(page, n)));
		}
		// Each label is drawn in its own font.
		assertEquals("fonts/digital.ttf", font(((TextView) cell(page, 8).getChildAt(0)).getTypeface()));

		cell(page, 2).performClick();

		for (int n = 1; n <= 8; n++) {
			// After the click, only the second cell is checked, so the mark moves rather than
			// adding a second one.
			assertEquals(n == 2, checked(cell(page, n)));
		}
	}

	@Test
	public void fontSizeRowStoresThePickedSizeAndShowsItOnTheSample() {
		FontSettingFragment screen = open("FONT_SIZE");
		assertEquals("Font Size", screen.titleView.getText().toString());
		FontSizeFragment page = page(FontSizeFragment.class);
		assertTrue(radio(page, 0).isChecked());

		radio(page, 2).performClick();

		// Index 2 stores 4, just as index 1 stores 2 and index 0 stores 0 in the next test; 26 sp
		// is the sample text at that size.
		assertEquals(4, prefs.getFontSize());
		assertEquals(26f, sp(page.sampleTextView), 0.01f);
		// The tab bar takes the tab colour of the dark theme, the default.
		TabLayout tabs = all(screen.getView(), TabLayout.class).get(0);
		assertEquals(0xFF282828, ((ColorDrawable) tabs.getBackground()).getColor());
		assertEquals(0xFF282828, ((ColorDrawable) ((View) tabs.getParent()).getBackground()).getColor());

		// The font type tab retitles the screen and its page is rebuilt with the new size.
		tabs.getTabAt(0).select();
		TestApps.settle();
		assertEquals("Font Type", screen.titleView.getText().toString());
		assertEquals(26f, sp(page(FontTypeFragment.class).sampleTextView), 0.01f);
	}

	@Test
	public void aRadioButtonStoresItsSizeAfterTheOthersAreUnchecked() {
		// Stored before open, so the screen starts with the third button checked.
		prefs.putInt(com.lw.bpearl.launcher.R.string.pref_key__font_size, 4);
		open("FONT_SIZE");
		FontSizeFragment page = page(FontSizeFragment.class);
		assertTrue(radio(page, 2).isChecked());
		// Opening the screen writes nothing.
		assertEquals(4, prefs.getFontSize());

		radio(page, 1).performClick();
		assertEquals(2, prefs.getFontSize());
		// Checking one button unchecks the one checked before it.
		assertFalse(radio(page, 2).isChecked());

		radio(page, 0).performClick();
		assertEquals(0, prefs.getFontSize());
		assertFalse(radio(page, 1).isChecked());
	}

	@Test
	public void backClosesTheScreenAndHomeClosesEveryScreen() {
		open("FONT_TYPE");
		// Back removes only the font screen, leaving settings on top.
		launcher.onBackPressed();
		TestApps.settle();
		assertTrue(launcher.topScreen() instanceof SettingsFragment);
		// Its pages went with it.
		for (Fragment fragment : launcher.getSupportFragmentManager().getFragments()) {
			assertFalse(fragment instanceof FontTypeFragment || fragment instanceof FontSizeFragment);
		}

		// Opened again, the screen builds its pages afresh.
		open("FONT_SIZE");
		assertTrue(page(FontSizeFragment.class).isVisible());

		// A HOME intent delivered to the running launcher closes every screen and shows the home
		// page.
		controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
		TestApps.settle();
		assertNull(launcher.topScreen());
		assertEquals(Launcher.HOME_PAGE, AppCache.currentState.pager.getCurrentItem());
	}
}
