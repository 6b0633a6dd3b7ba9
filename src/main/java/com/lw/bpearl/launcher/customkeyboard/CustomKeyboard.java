/*
 * Drives an on-screen KeyboardView found in the host activity's layout and turns its key presses
 * into edits on whichever EditText has focus. The constructor finds the view, picks a background
 * from a saved keyboard number and installs the key listener. It must therefore run before
 * registerEditText or the show and hide methods, which all use that view. registerEditText ties an
 * EditText's focus, click and touch events to showCustomKeyboard and hideCustomKeyboard, and
 * showing also keeps the system soft keyboard hidden. Shift swaps between a lower and an upper
 * layout, with isUpper recording which one is loaded.
 */
package com.lw.bpearl.launcher.customkeyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lw.bpearl.launcher.Launcher;
import com.lw.bpearl.launcher.R;

public class CustomKeyboard {
    /**
     * Keyboard view with the id keyboardview in the host layout; it is null when the host is null
     * or the layout lacks that view.
     */
    private KeyboardView mKeyboardView;
    private Activity mHostActivity;
    public Context context;
    /**
     * True while the upper layout is loaded; it starts false, matching the qwerty_layout the
     * constructor installs, and flips on each shift key.
     */
    public boolean isUpper;
    public Keyboard keyboard;

    /**
     * Maps each key code to an action on the focused field; any code that matches none of the
     * special cases is typed as a character.
     */
    private final KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {
        // Cancel, delete and done are the framework's codes. 55000 and up are local codes that
        // the layout XML keys must use for cursor and focus moves.
        public static final int CodeCancel = Keyboard.KEYCODE_CANCEL;
        public static final int CodeDelete = Keyboard.KEYCODE_DELETE;
        public static final int CodeDone = Keyboard.KEYCODE_DONE;
        public static final int CodePrev = 55000;
        public static final int CodeAllLeft = 55001;
        public static final int CodeLeft = 55002;
        public static final int CodeRight = 55003;
        public static final int CodeAllRight = 55004;
        public static final int CodeNext = 55005;
        public static final int CodeClear = 55006;
        // Enter has its own code, -10, and is matched before the final branch so it is not
        // inserted as a character.
        public static final int CodeEnter = -10;


        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // The target is looked up on every key rather than stored, so the keyboard follows
            // focus changes; the check compares exact classes, so a subclass of EditText is
            // ignored and the key does nothing.
            View focusCurrent = mHostActivity.getWindow().getCurrentFocus();
            if( focusCurrent==null || focusCurrent.getClass()!=EditText.class ) return;
            EditText edittext = (EditText) focusCurrent;
            Editable editable = edittext.getText();
            int start = edittext.getSelectionStart();
            // A fresh InputConnection is made for every key, but only the Enter branch uses it.
            InputConnection inputConnection = focusCurrent.onCreateInputConnection(new EditorInfo());

            // Apply the key to the edittext
            if( primaryCode==CodeCancel ) {
                hideCustomKeyboard();
            } else if( primaryCode==CodeDone ) {
                hideCustomKeyboard();
            } else if( primaryCode==CodeDelete ) {
                // Removes the character before the cursor: with the cursor at 3, delete(2, 3)
                // drops the third character; at position 0 nothing happens.
                if( editable!=null && start>0 ) editable.delete(start - 1, start);
            } else if(primaryCode == CodeEnter){
                    // Enter is sent as a key-down and a key-up, so the field's editor action fires.
                    inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_ENTER ));
                    inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                            KeyEvent.KEYCODE_ENTER ));

            } else if( primaryCode==CodeLeft ) {
                // Left and right move the cursor by one within 0 and the text length, so at either
                // end the key has no effect.
                if( start>0 ) edittext.setSelection(start - 1);
            } else if( primaryCode==CodeRight ) {
                if( start<edittext.length () ) edittext.setSelection(start + 1);
            } else if( primaryCode==CodeAllLeft ) {
                edittext.setSelection(0);
            } else if( primaryCode==CodeAllRight ) {
                edittext.setSelection(edittext.length());
            } else if( primaryCode==CodePrev ) {
                // Prev and Next hand focus to the neighbouring view, and focus stays put if none
                // is found; if the new view is a registered field, its focus listener shows the
                // keyboard again.
                View focusNew= edittext.focusSearch(View.FOCUS_BACKWARD);
                if( focusNew!=null ) focusNew.requestFocus();
            } else if( primaryCode==CodeNext ) {
                View focusNew= edittext.focusSearch(View.FOCUS_FORWARD);
                if( focusNew!=null ) focusNew.requestFocus();

            } else if(primaryCode == Keyboard.KEYCODE_SHIFT){
                // Each shift press inflates the other layout anew, and invalidateAllKeys redraws
                // the key labels.
                isUpper =! isUpper;
                if(isUpper) {
                    keyboard = new Keyboard(mHostActivity, R.xml.qwerty_layout_upper);
                    mKeyboardView.setKeyboard(keyboard);
                    mKeyboardView.setShifted(true);
                } else {
                    keyboard = new Keyboard(mHostActivity, R.xml.qwerty_layout);
                    mKeyboardView.setKeyboard(keyboard);
                    mKeyboardView.setShifted(false);
                }
                mKeyboardView.invalidateAllKeys();
            } else {
                // Any other code is taken as a character code: the cursor moves to the end and the
                // character is appended there, so typing always adds to the end whatever the
                // selection was; code 97 appends "a".
                edittext.setSelection(edittext.getText().length());
                editable.insert(edittext.length(), Character.toString((char) primaryCode));
            }
        }

        @Override public void onPress(int primaryCode) {
        }
        @Override public void onRelease(int primaryCode) {
        }
        @Override public void onText(CharSequence text) {
        }
        @Override public void swipeDown() {
        }
        @Override public void swipeLeft() {
        }
        @Override public void swipeRight() {
        }
        @Override public void swipeUp() {
        }
    };

    /**
     * Sets up the view only when host is non-null and the layout holds R.id.keyboardview;
     * otherwise every field is left unset.
     */
    public CustomKeyboard(Activity host, Context context, int layoutid) {
        if (host != null) {
            mHostActivity = host;
            this.context = context;

            mKeyboardView = mHostActivity.findViewById(R.id.keyboardview);

            if (mKeyboardView != null) {

                // The layout given by layoutid is installed first but is replaced further down by
                // the qwerty_layout keyboard built next, which is what the view ends up showing.
                mKeyboardView.setKeyboard(new Keyboard(mHostActivity, layoutid));
                keyboard = new Keyboard(mHostActivity, R.xml.qwerty_layout);
                // With a context, the host is cast to Launcher to read the saved keyboard number,
                // so a non-null context requires a Launcher host; without a context the first look
                // is used.
                int keyboardLook;
                if(context != null)
                    keyboardLook = ((Launcher)host).preferences.getKeyboardNumber();
                else keyboardLook = 1;
                // Numbers 1 to 30 each pick the matching custom_keyboard_view drawable, applied
                // through KeyboardBackground; any other number falls back to the first, e.g. 0 or
                // 31 give custom_keyboard_view1.
                switch(keyboardLook){
                    case 1:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view1, mKeyboardView);
                        break;
                    case 2:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view2, mKeyboardView);
                        break;
                    case 3:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view3, mKeyboardView);
                        break;
                    case 4:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view4, mKeyboardView);
                        break;
                    case 5:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view5, mKeyboardView);
                        break;
                    case 6:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view6, mKeyboardView);
                        break;
                    case 7:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view7, mKeyboardView);
                        break;
                    case 8:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view8, mKeyboardView);
                        break;
                    case 9:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view9, mKeyboardView);
                        break;
                    case 10:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view10, mKeyboardView);
                        break;
                    case 11:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view11, mKeyboardView);
                        break;
                    case 12:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view12, mKeyboardView);
                        break;
                    case 13:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view13, mKeyboardView);
                        break;
                    case 14:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view14, mKeyboardView);
                        break;
                    case 15:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view15, mKeyboardView);
                        break;
                    case 16:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view16, mKeyboardView);
                        break;
                    case 17:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view17, mKeyboardView);
                        break;
                    case 18:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view18, mKeyboardView);
                        break;
                    case 19:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view19, mKeyboardView);
                        break;
                    case 20:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view20, mKeyboardView);
                        break;
                    case 21:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view21, mKeyboardView);
                        break;
                    case 22:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view22, mKeyboardView);
                        break;
                    case 23:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view23, mKeyboardView);
                        break;
                    case 24:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view24, mKeyboardView);
                        break;
                    case 25:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view25, mKeyboardView);
                        break;
                    case 26:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view26, mKeyboardView);
                        break;
                    case 27:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view27, mKeyboardView);
                        break;
                    case 28:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view28, mKeyboardView);
                        break;
                    case 29:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view29, mKeyboardView);
                        break;
                    case 30:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view30, mKeyboardView);
                        break;
                    default:
                        KeyboardBackground.apply(host, R.drawable.custom_keyboard_view1, mKeyboardView);
                }
                mKeyboardView.setKeyboard(keyboard);

                // Preview popups show each pressed key, and from here on the listener above
                // receives every key.
                mKeyboardView.setPreviewEnabled(true);
                mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);

                // Hide the standard keyboard initially
                host.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }
    }


    /**
     * True only when the view is VISIBLE; after hideCustomKeyboard it is GONE.
     */
    public boolean isCustomKeyboardVisible() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }

    /**
     * GONE frees the view's layout space, and disabling the view stops it from taking input while
     * hidden; this runs on Cancel, on Done and when a registered field loses focus.
     */
    public void hideCustomKeyboard() {
        mKeyboardView.setVisibility(View.GONE);
        mKeyboardView.setEnabled(false);
    }

    public void registerEditText(EditText edittext) {
            edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        showCustomKeyboard(v);
                    } else {
                        hideCustomKeyboard();
                    }
                }
            });
        // Clicking a field that already has focus fires no focus change, so a click also shows the
        // keyboard, e.g. after Done has hidden it.
        edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomKeyboard(v);
            }
        });

        edittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // After calling the field's own onTouchEvent it returns true, so cursor placement
                // and the click listener still work while the event goes no further.
                EditText edittext = (EditText) v;
                int inType = edittext.getInputType();       // Backup the input type
                edittext.setInputType(InputType.TYPE_NULL); // Disable standard keyboard
                edittext.setInputType(inType);              // Restore input type
                edittext.onTouchEvent(event);               // Call native handler
                return true; // Consume touch event
            }
        });
        // Disable suggestions
        edittext.setInputType(edittext.getInputType()| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

    }

    /**
     * Shows and enables the view, moves the cursor to the end to match the append-only typing in
     * onKey, and asks InputMethodManager to hide any system keyboard for v's window. v must be an
     * EditText, since it is cast before it is used.
     */
    public void showCustomKeyboard( View v ) {
        mKeyboardView.setVisibility(View.VISIBLE);
        mKeyboardView.setEnabled(true);
        EditText edittext = (EditText) v;
        edittext.setSelection(edittext.getText().length());
        if( v!=null ) ((InputMethodManager)mHostActivity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

}
