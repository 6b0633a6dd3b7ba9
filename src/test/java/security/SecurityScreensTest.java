/*
 * Robolectric tests of the screens that guard the locked and hidden app rows in settings: setting
 * the recovery answer, checking or setting a PIN, recovering a forgotten PIN through the security
 * question, routing keys, and the keypad's digit slots. Each test starts from cleared preferences
 * and a fresh launcher. Helpers open settings from the home page and click a row by tag, tap
 * keypad keys by their label, and write the lock state straight into preferences so that a row
 * goes directly to the screen under test. Checks read the screen on top, the toasts and the stored
 * preferences.
 */
package security;

import static com.lw.bpearl.launcher.TestApps.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.data.AppCache;
import app.data.AppUtils;
import app.data.Preferences;
import app.launcher.pages.LauncherHomePage;
import app.launcher.pages.SettingsClickListener;
import app.overlay.SettingsFragment;

import base.BaseFragment;

import com.lw.bpearl.launcher.Launcher;
import com.lw.bpearl.launcher.R;
import com.lw.bpearl.launcher.TestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import security.pin.PasswordRecoveryFragment;
import security.pin.PinEntryFragment;
import security.recovery.SecurityQuestionFragment;

@RunWith(RobolectricTestRunner.class)
public class SecurityScreensTest {

	Launcher launcher;
	/**
	 * The shared preferences object; tests read it and write it directly to set up and check the
	 * lock state.
	 */
	Preferences prefs = Preferences.instance;

	@Before
	public void start() {
		// Saved answers and PINs outlive a test, so they are cleared first.
		prefs.getPreferences().edit().clear().commit();
		TestApps.install(20);
		launcher = TestApps.start().get();
	}

	void tap(BaseFragment screen, Object what) {
		find(screen.getView(), what).performClick();
		TestApps.settle();
	}

	/** Opens settings from its circle on the home and taps the row with this tag. */
	BaseFragment tapRow(String tag) {
		find(LauncherHomePage.cardContainer, SettingsClickListener.class).performClick();
		TestApps.settle();
		SettingsFragment settings = (SettingsFragment) launcher.topScreen();
		RecyclerView list = (RecyclerView) find(settings.getView(), RecyclerView.class);
		int position = 0;
		// The tag must be in the list; the search stops only when it matches.
		while (!tag.equals(settings.items.get(position).tag)) {
			position++;
		}
		// Scrolling first makes the row bound, so its view holder is not null.
		list.scrollToPosition(position);
		TestApps.settle();
		list.findViewHolderForAdapterPosition(position).itemView.performClick();
		TestApps.settle();
		return launcher.topScreen();
	}

	void press(PinEntryFragment pin, String keys) {
		for (char key : keys.toCharArray()) {
			// '<' stands for the erase key, found by its label; any other character is taken as
			// the digit of that label.
			find(pin.keypad, key == '<' ? launcher.getString(R.string.pinErase) : String.valueOf(key)).performClick();
			TestApps.settle();
		}
	}

	/**
	 * The four slots in order; an empty slot reads "_".
	 */
	static String slots(PinEntryFragment pin) {
		return "" + pin.digitView1.getText() + pin.digitView2.getText() + pin.digitView3.getText()
				+ pin.digitView4.getText();
	}

	void lockSetUp(String answer, String pin) {
		// Lock done plus a stored answer and PIN: the rows then open the PIN check rather than the
		// recovery setup.
		prefs.putBoolean(R.string.pref_key__is_app_lock_done, true);
		prefs.putString(R.string.pref_key__saved_security_answer, answer);
		prefs.putString(R.string.pref_key__saved_password, pin);
	}

	/** With this recovery answer and PIN 1234, opens the PIN check and taps "forgot PIN". */
	PinEntryFragment forgetPin(String answer) {
		lockSetUp(answer, "1234");
		PinEntryFragment pin = (PinEntryFragment) tapRow("LOCKED_APPS");
		tap(pin, launcher.getString(R.string.forgotPin));
		return pin;
	}

	@Test
	public void lockRowFirstSetsTheRecoveryAnswerAnEmptyOneOnlyPrompts() {
		BaseFragment screen = tapRow("HIDDEN_APPS");
		assertTrue(screen instanceof PasswordRecoveryFragment);

		// An empty answer only shows a toast: nothing is saved and the screen stays on top.
		tap(screen, launcher.getString(R.string.done));
		assertEquals(launcher.getString(R.string.plsProvideAnswer), ShadowToast.getTextOfLatestToast());
		assertEquals("", prefs.getString(R.string.pref_key__saved_security_answer, ""));
		assertEquals(screen, launcher.topScreen());

		((PasswordRecoveryFragment) screen).answerInput.setText("42");
		tap(screen, launcher.getString(R.string.done));
		assertEquals("42", prefs.getString(R.string.pref_key__saved_security_answer, ""));
		assertTrue(prefs.getBoolean(R.string.pref_key__is_app_lock_done, false));
		assertTrue(prefs.getBoolean(R.string.pref_key__is_first_time_initialize, false));
		// A saved answer sets the lock-done and first-time flags and closes every screen.
		assertNull(launcher.topScreen());
	}

	@Test
	public void withoutAPinTheDeviceCredentialLetsTheUserSetOne() {
		lockSetUp("42", "");
		// With no PIN, a secure keyguard makes the row stay on settings and start the device
		// credential activity; returning RESULT_OK from it opens a PIN screen that sets a new PIN.
		KeyguardManager keyguard = (KeyguardManager) launcher.getSystemService(Context.KEYGUARD_SERVICE);
		shadowOf(keyguard).setIsKeyguardSecure(true);
		shadowOf(keyguard).setIsDeviceSecure(true);
		assertTrue(tapRow("LOCKED_APPS") instanceof SettingsFragment);

		Intent asked = shadowOf(launcher).getNextStartedActivity();
		shadowOf(launcher).receiveResult(asked, Activity.RESULT_OK, null);
		TestApps.settle();
		PinEntryFragment pin = (PinEntryFragment) launcher.topScreen();
		assertFalse(pin.checkSaved);
		press(pin, "1234");
		assertEquals("1234", prefs.getString(R.string.pref_key__saved_password, ""));
		assertTrue(prefs.getBoolean(R.string.pref_key__is_password_changed, false));
		assertTrue(launcher.topScreen() instanceof SettingsFragment);
	}

	@Test
	public void aSavedPinIsCheckedAWrongOneEmptiesTheSlots() {
		lockSetUp("42", "1234");
		PinEntryFragment pin = (PinEntryFragment) tapRow("HIDDEN_APPS");
		assertTrue(pin.checkSaved);

		// A wrong PIN shows a toast and empties all four slots; the right one leads on to settings
		// and keeps the stored PIN.
		press(pin, "9999");
		assertEquals(launcher.getString(R.string.wrongPin), ShadowToast.getTextOfLatestToast());
		assertEquals("____", slots(pin));
		assertEquals(pin, launcher.topScreen());

		press(pin, "1234");
		assertTrue(launcher.topScreen() instanceof SettingsFragment);
		assertEquals("1234", prefs.getString(R.string.pref_key__saved_password, ""));
	}

	@Test
	public void forgottenPinGoesThroughTheSecurityQuestionToANewPin() {
		PinEntryFragment pin = forgetPin("Abc");
		SecurityQuestionFragment question = (SecurityQuestionFragment) launcher.topScreen();

		// "x" does not match "Abc", so the hint shows, and clicking it reveals the first letter;
		// "aBC" then passes, so case is ignored.
		question.et.setText("x");
		tap(question, launcher.getString(R.string.next));
		assertEquals(launcher.getString(R.string.answerDoesnotMAtch), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, question.hintMessage.getVisibility());
		question.hintMessage.performClick();
		assertEquals(launcher.getString(R.string.answerHint) + " A", question.hintMessage.getText().toString());

		question.et.setText("aBC");
		tap(question, launcher.getString(R.string.next));
		PinEntryFragment newPin = (PinEntryFragment) launcher.topScreen();
		assertFalse(newPin.checkSaved);
		press(newPin, "5678");
		assertEquals("5678", prefs.getString(R.string.pref_key__saved_password, ""));
		// Saving the new PIN returns to the PIN check that was opened first.
		assertEquals(pin, launcher.topScreen());
	}

	@Test
	public void withNoSavedAnswerAnEmptyAnswerDoesNotPassAndTheHintShowsNoLetter() {
		forgetPin("");
		SecurityQuestionFragment question = (SecurityQuestionFragment) launcher.topScreen();

		// With an empty saved answer, an empty reply stays on the question, and the hint has no
		// letter after its text.
		tap(question, launcher.getString(R.string.next));
		assertEquals(question, launcher.topScreen());
		question.hintMessage.performClick();
		assertEquals(launcher.getString(R.string.answerHint) + " ", question.hintMessage.getText().toString());
	}

	void key(int code) {
		// A full key press is a down followed by an up.
		launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		TestApps.settle();
	}

	@Test
	public void menuAndForwardKeysReachTheScreenOnTop() {
		forgetPin("Abc");
		assertTrue(launcher.topScreen() instanceof SecurityQuestionFragment);
		// On the question screen, forward moves the pager one page past home.
		key(KeyEvent.KEYCODE_FORWARD);
		assertEquals(Launcher.HOME_PAGE + 1, AppCache.currentState.pager.getCurrentItem());

		prefs.putBoolean(R.string.pref_key__is_app_lock_done, false);
		assertTrue(tapRow("HIDDEN_APPS") instanceof PasswordRecoveryFragment);
		// Menu on the recovery screen goes back to settings, leaving a single back stack entry.
		key(KeyEvent.KEYCODE_MENU);
		assertTrue(launcher.topScreen() instanceof SettingsFragment);
		assertEquals(1, launcher.getSupportFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void digitsFillTheNextSlotEraseEmptiesTheLastInBothKeypads() {
		// Runs once in checking mode and once in setting mode: erase on empty slots does nothing,
		// "907" fills from the left, and two erases drop 7 then 0, so 5 fills the second slot,
		// giving "95__". Cancel closes each screen, leaving none on top.
		for (boolean checkSaved : new boolean[] {true, false}) {
			PinEntryFragment pin = new PinEntryFragment();
			pin.checkSaved = checkSaved;
			AppUtils.openFragment(launcher, pin);
			TestApps.settle();
			press(pin, "<");
			assertEquals("____", slots(pin));
			press(pin, "907");
			assertEquals("907_", slots(pin));
			press(pin, "<<5");
			assertEquals("95__", slots(pin));
			tap(pin, launcher.getString(R.string.pinCancel));
		}
		assertNull(launcher.topScreen());
	}
}
