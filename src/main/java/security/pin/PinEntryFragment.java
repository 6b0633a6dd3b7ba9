/*
 * Builds a four-slot PIN screen entirely in code and passes the fragment itself to every key's
 * listener. The text of the slots is the only record of what was typed, with "_" marking an empty
 * slot. appendDigit fills the first empty slot, and onKeyPressed acts only once all four slots are
 * filled. checkSaved must be set before the view is created, because it picks the title, the
 * listeners on the 9, cancel, 0 and erase keys, and whether the forgot-PIN link appears. Colours
 * follow the dark-mode preference, and every size is derived from the screen width.
 */
package security.pin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lw.bpearl.launcher.Launcher;
import com.lw.bpearl.launcher.R;

import app.data.AppUtils;
import app.data.Preferences;
import app.data.ResourceLoader;

import base.BaseFragment;
import security.recovery.ClearKeyListener;
import security.recovery.NavigateClickListener;
import security.recovery.NineKeyListener;
import security.recovery.PinDigitFillListener;
import security.recovery.SecurityQuestionFragment;
import security.recovery.TextFieldUtils;
import security.recovery.ZeroKeyListener;
import toast.ToastMaker;

/**
 * Four-digit PIN entry: four "_" slots over a keypad. With checkSaved the PIN is checked against
 * the saved one and the screen offers the way to the security question; without it (after the
 * device credential or the security question) a full PIN is stored as the new one.
 */
public class PinEntryFragment extends BaseFragment {

    public Launcher launcher;
    public Context context;
    public Preferences settings;
    public ResourceLoader strings;
    /**
     * Read in onCreateView to choose the title, listeners and link, and again in onKeyPressed to
     * choose between checking and saving.
     */
    public boolean checkSaved;
    /**
     * The slots in left-to-right order; each one shows "_" or a single digit.
     */
    public TextView digitView1;
    public TextView digitView2;
    public TextView digitView3;
    public TextView digitView4;
    public LinearLayout keypad;
    /**
     * A fifth of the screen width. Keys are keySize square and slots are half as wide; for
     * example, 1080 px gives 216 px keys and 108 px slots.
     */
    public int keySize;
    /**
     * Hex without '#', white in dark mode and black otherwise; it is reused for the slots and keys
     * built after onCreateView sets it.
     */
    public String textColor;
    public Typeface typeface;
    public int fontSize;

    /** Puts the digit into the first empty slot; a full PIN takes no more digits. */
    public static void appendDigit(PinEntryFragment owner, String digit) {
        // Stops at the first "_". For example, "3","_","_","_" with digit "7" becomes
        // "3","7","_","_". When no "_" is left, the digit is dropped.
        TextView[] slots = {owner.digitView1, owner.digitView2, owner.digitView3, owner.digitView4};
        for (TextView slot : slots) {
            if (TextFieldUtils.matches(slot, "_")) {
                slot.setText(digit);
                return;
            }
        }
    }

    /**
     * Acts once all four slots hold a digit: a checked PIN that matches closes the screen, a wrong
     * one empties the slots; a new PIN is saved and the screen closes.
     */
    public static void onKeyPressed(PinEntryFragment owner) {
        // Completeness is checked while the PIN is built: any "_" returns before anything is
        // compared or saved, so "1","2","_","_" does nothing.
        TextView[] slots = {owner.digitView1, owner.digitView2, owner.digitView3, owner.digitView4};
        StringBuilder pin = new StringBuilder();
        for (TextView slot : slots) {
            if (TextFieldUtils.matches(slot, "_")) {
                return;
            }
            pin.append(slot.getText());
        }
        if (owner.checkSaved) {
            // The four digits are compared as text, so a leading zero such as in "0123" counts.
            if (pin.toString().equals(owner.settings.getString(R.string.pref_key__saved_password, ""))) {
                AppUtils.goBack(owner.launcher);
            } else {
                ToastMaker.showToast(owner.strings, R.string.wrongPin, owner.context, Toast.LENGTH_SHORT);
                // Putting every slot back to "_" makes the next digit land in the first slot
                // again.
                for (TextView slot : slots) {
                    slot.setText("_");
                }
            }
        } else {
            // Both the PIN and the changed flag are stored before the screen closes.
            owner.settings.setSavedPassword(pin.toString());
            owner.settings.setPasswordChanged(true);
            ToastMaker.showToast(owner.strings, R.string.savedSuccessfully, owner.context, Toast.LENGTH_SHORT);
            AppUtils.goBack(owner.launcher);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        // The cast means this fragment works only inside a Launcher, whose preferences and
        // resourceLoader supply the settings and strings used below.
        launcher = (Launcher) getActivity();
        settings = launcher.preferences;
        strings = launcher.resourceLoader;
        typeface = settings.getTypeface();
        fontSize = settings.getFontSize();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        String backgroundColor = settings.isDarkMode() ? "000000" : "FFFFFF";
        textColor = settings.isDarkMode() ? "FFFFFF" : "000000";
        keySize = screenWidth / 5;

        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.parseColor("#" + backgroundColor));
        // Setting any click listener makes the root clickable, so taps on empty space stop here
        // instead of reaching views behind the fragment.
        root.setOnClickListener(new AppUtils.NoOpClickListener());

        // The header is an eighth of the width, and the back icon is padded a quarter of that on
        // each side; for example, 1080 px gives a 135 px header and 33 px padding.
        int headerHeight = screenWidth / 8;
        LinearLayout header = new LinearLayout(context);
        header.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, headerHeight));
        root.addView(header);
        ImageView back = new ImageView(context);
        back.setLayoutParams(new LinearLayout.LayoutParams(headerHeight, headerHeight));
        back.setPadding(headerHeight / 4, headerHeight / 4, headerHeight / 4, headerHeight / 4);
        back.setImageResource(R.drawable.ic_back);
        back.setColorFilter(Color.parseColor("#" + textColor));
        back.setOnClickListener(new NavigateClickListener(this));
        header.addView(back);
        TextView title = new TextView(context);
        // Zero width with weight 1 lets the title fill whatever header space the back icon leaves.
        title.setLayoutParams(new LinearLayout.LayoutParams(0, headerHeight, 1));
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setText(checkSaved ? R.string.enterPin : R.string.setNewPin);
        AppUtils.styleText(title, 18, fontSize, textColor, typeface, Typeface.BOLD);
        header.addView(title);

        LinearLayout slots = new LinearLayout(context);
        slots.setGravity(Gravity.CENTER);
        // Leaves half a key of space above and below the slots.
        slots.setPadding(0, keySize / 2, 0, keySize / 2);
        root.addView(slots);
        digitView1 = addSlot(slots);
        digitView2 = addSlot(slots);
        digitView3 = addSlot(slots);
        digitView4 = addSlot(slots);

        keypad = new LinearLayout(context);
        keypad.setOrientation(LinearLayout.VERTICAL);
        root.addView(keypad);
        LinearLayout row = null;
        // Listeners in keypad order from 1 to 9; only the 9 key changes between the two modes.
        View.OnClickListener[] digits = {new Digit1ClickListener(this), new Digit2ClickListener(this),
                new Digit3ClickListener(this), new Digit4ClickListener(this), new Digit5ClickListener(this),
                new Digit6ClickListener(this), new Digit7ClickListener(this), new Digit8ClickListener(this),
                checkSaved ? new Digit9ClickListener(this) : new NineKeyListener(this)};
        for (int i = 0; i < digits.length; i++) {
            // A new row starts at indices 0, 3 and 6, which gives three rows of three. Each label
            // is i + 1, so index 8 is the 9 key.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                keypad.addView(row);
            }
            addKey(row, String.valueOf(i + 1), digits[i]);
        }
        // The fourth row holds cancel, 0 and erase.
        row = new LinearLayout(context);
        keypad.addView(row);
        // Checking a saved PIN, the left key leaves for home; setting one, it goes back a screen.
        addKey(row, strings.getString(R.string.pinCancel), checkSaved ? new ResetClickListener(this) : new ClearKeyListener(this));
        // As with the 9 key, setting a new PIN swaps in the recovery package's listeners for 0 and
        // erase.
        addKey(row, "0", checkSaved ? new Digit0ClickListener(this) : new ZeroKeyListener(this));
        addKey(row, strings.getString(R.string.pinErase), checkSaved ? new EraseClickListener(this) : new PinDigitFillListener(this));

        if (checkSaved) {
            TextView forgot = new TextView(context);
            forgot.setPadding(0, keySize / 3, 0, keySize / 3);
            forgot.setText(R.string.forgotPin);
            AppUtils.styleText(forgot, 14, fontSize, textColor, typeface, Typeface.NORMAL);
            forgot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The security question is the only way offered here when the saved PIN is not
                    // known.
                    AppUtils.openFragment(context, new SecurityQuestionFragment());
                }
            });
            root.addView(forgot);
        }
        return root;
    }

    private TextView addSlot(LinearLayout slots) {
        TextView slot = new TextView(context);
        // Half a key wide and as tall as its text.
        slot.setLayoutParams(new LinearLayout.LayoutParams(keySize / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
        slot.setGravity(Gravity.CENTER);
        // Starts as "_", the empty marker that appendDigit and onKeyPressed look for.
        slot.setText("_");
        AppUtils.styleText(slot, 24, fontSize, textColor, typeface, Typeface.BOLD);
        slots.addView(slot);
        return slot;
    }

    /**
     * row must be non-null; in the digit loop it is created at i == 0, before the first key is
     * added.
     */
    private void addKey(LinearLayout row, String label, View.OnClickListener listener) {
        TextView key = new TextView(context);
        key.setLayoutParams(new LinearLayout.LayoutParams(keySize, keySize));
        key.setGravity(Gravity.CENTER);
        key.setText(label);
        AppUtils.styleText(key, 20, fontSize, textColor, typeface, Typeface.NORMAL);
        key.setOnClickListener(listener);
        row.addView(key);
    }

    @Override
    public boolean onBackPressed() {
        // Returning true reports the back press as handled here.
        AppUtils.goBack(launcher);
        return true;
    }
}
