/*
 * Builds, entirely in code, the screen where the user sets a numeric security answer for
 * recovering the app lock. onCreateView reads theme, font and language from the host Launcher's
 * preferences, colours the system bars to match, then stacks a top block with the app icon and
 * name above a divider, a header, the question, an answer field with hint, and a right-aligned
 * Done button. Done stores the answer and the lock and setup flags in the same preferences, then
 * sends the launcher home. Back goes home without saving; Menu opens the launcher menu.
 */
package security.pin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.lw.bpearl.launcher.Launcher;
import com.lw.bpearl.launcher.R;

import app.data.AppUtils;
import app.data.Preferences;
import app.data.ResourceLoader;

import layout.LayoutUtils;
import base.BaseFragment;
import toast.ToastMaker;
import security.recovery.WindowUtils;

public class PasswordRecoveryFragment extends BaseFragment {


    /**
     * Host activity cast to Launcher in onCreateView; it supplies preferences and resourceLoader
     * and is the target of goHome and openMenu.
     */
    public Launcher launcher;
    public int screenWidth;
    public int screenHeight;
    public ResourceLoader strings;
    public Typeface typeface;
    /**
     * Set to screenWidth / 30; onCreateView also declares a local padding of screenWidth / 90, so
     * the layout code writes this.padding wherever the larger value is meant.
     */
    public int padding;
    public int fontSize;
    /**
     * Six-digit hex colours with no leading "#"; every use prepends "#" before Color.parseColor.
     */
    public String foregroundColor;
    public String dividerColor;
    public String backgroundColor;
    /**
     * Kept as a field so the Done handler can read the typed answer after onCreateView returns.
     */
    public EditText answerInput;
    public Preferences settings;
    public Context context;
    public FragmentActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getContext();
        activity = getActivity();
        // The host activity must be a Launcher, otherwise this cast throws ClassCastException.
        launcher = (Launcher) activity;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        settings = launcher.preferences;
        strings = launcher.resourceLoader;

        typeface = settings.getTypeface();
        fontSize = settings.getFontSize();

        // Language is applied before any string is fetched from strings below, so every label
        // comes out in the chosen language.
        AppUtils.applyLanguage(activity, settings);

        // Dark mode gives black background, white text and a dark grey divider; light mode swaps
        // to white, black and light grey.
        if (settings.isDarkMode()) {
            backgroundColor = "000000";
            foregroundColor = "FFFFFF";
            dividerColor = "282828";
        } else {
            backgroundColor = "FFFFFF";
            foregroundColor = "000000";
            dividerColor = "E8E8E8";
        }

        // apply statusbar colour
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = activity.getWindow().getDecorView()
                    .getSystemUiVisibility();
            // Light bar flags make the system icons dark so they stay visible on the white
            // background; the navigation-bar flag exists only from Android O, hence the nested
            // check.
            if (!settings.isDarkMode()) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
            Window window = activity.getWindow();
            WindowUtils.setWindowColor(new StringBuilder("#"), backgroundColor, window);
            activity.getWindow().setNavigationBarColor(Color.parseColor("#" + backgroundColor));
        } else {

            // Before M only Lollipop and later can colour the bars, and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setNavigationBarColor to take
            // effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setNavigationBarColor(Color.parseColor("#" + backgroundColor));
                WindowUtils.setWindowColor(new StringBuilder().append("#"), backgroundColor, window);
            }
        }

        // Example: on a 1080-pixel-wide screen padding is 36, while the local padding declared
        // below is 12.
        padding = screenWidth / 30;

        LinearLayout passwordRecoveryLayout = new LinearLayout(context);
        passwordRecoveryLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        passwordRecoveryLayout.setOrientation(LinearLayout.VERTICAL);
        passwordRecoveryLayout.setBackgroundColor(Color.parseColor("#" + backgroundColor));
        // Giving the root a click listener makes it clickable, so taps on empty areas are consumed
        // here instead of reaching views beneath.
        passwordRecoveryLayout.setOnClickListener(new AppUtils.NoOpClickListener());

        LinearLayout topLayout = new LinearLayout(context);
        // The top block takes 22% of the screen height, e.g. 528 pixels on a 2400-pixel-high
        // display, and centres the icon and app name in it.
        topLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, screenHeight * 22 / 100));
        topLayout.setOrientation(LinearLayout.VERTICAL);
        topLayout.setGravity(Gravity.CENTER);
        topLayout.setBackgroundColor(Color.TRANSPARENT);

        // Icon box is a fifth of the width, e.g. 216 pixels square on a 1080-wide screen.
        int risingLayoutSize = screenWidth / 5;
        int padding = screenWidth / 90;

        RelativeLayout risingLayout = new RelativeLayout(context);
        risingLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                risingLayoutSize, risingLayoutSize));

        topLayout.addView(risingLayout);

        // Rising icon
        ImageView risingIcon = new ImageView(context);
        RelativeLayout.LayoutParams riseIconParams = new RelativeLayout.LayoutParams(
                risingLayoutSize, risingLayoutSize);
        risingIcon.setLayoutParams(riseIconParams);

        riseIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Uses the local padding, so on 1080 pixels the icon inset is 12 / 3 = 4 pixels per side.
        risingIcon.setPadding(padding / 3, padding / 3, padding / 3, padding / 3);
        risingIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher_round));

        risingLayout.addView(risingIcon);
        AppUtils.styleView(risingLayout, "00000000", foregroundColor, screenWidth / 100);

        TextView riseAppName = new TextView(context);
        RelativeLayout.LayoutParams riseAppNameParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        riseAppName.setLayoutParams(riseAppNameParams);
        // The local padding applies here too: the app name sits 3 * 12 = 36 pixels below the icon
        // on a 1080-wide screen.
        riseAppNameParams.setMargins(0, padding * 3, 0, 0);
        riseAppName.setText(R.string.app_name);
        AppUtils.styleText(riseAppName, 18, fontSize, foregroundColor, typeface, Typeface.NORMAL);
        topLayout.addView(riseAppName);

        passwordRecoveryLayout.addView(topLayout);

        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        bottomLayout.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout dividerLayout = new RelativeLayout(context);
        int dividerLayoutPadding = screenWidth / 30;
        // A 1-pixel-high strip in dividerColor separates the top block from the form below.
        dividerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1));
        dividerLayout.setPadding(0, dividerLayoutPadding, 0, dividerLayoutPadding);
        dividerLayout.setBackgroundColor(Color.parseColor("#" + dividerColor));
        bottomLayout.addView(dividerLayout);

        TextView passwordRecoveryHeaderText = new TextView(context);
        LinearLayout.LayoutParams passwordRecoveryHeaderParams = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);


        // Field padding is used here: on 1080 pixels the header gets 36 left, 72 top and 36
        // bottom.
        passwordRecoveryHeaderText.setPadding(this.padding, screenWidth / 15, 0, this.padding);
        passwordRecoveryHeaderText.setGravity(Gravity.CENTER);
        passwordRecoveryHeaderText.setText(strings.getString(R.string.password_recovery));
        passwordRecoveryHeaderText.setLayoutParams(passwordRecoveryHeaderParams);
        bottomLayout.addView(passwordRecoveryHeaderText);
        AppUtils.styleText(passwordRecoveryHeaderText, 18, fontSize, foregroundColor, typeface, Typeface.NORMAL);

        TextView questionText = new TextView(context);
        LinearLayout.LayoutParams questionParams = new LinearLayout.LayoutParams
                (screenWidth - this.padding * 2, LinearLayout.LayoutParams.WRAP_CONTENT);

        questionText.setPadding(this.padding / 2, this.padding, this.padding, this.padding);
        questionText.setText(strings.getString(R.string.lucky_number));
        questionText.setLayoutParams(questionParams);
        bottomLayout.addView(questionText);
        AppUtils.styleText(questionText, 14, fontSize, foregroundColor, typeface, Typeface.NORMAL);


        answerInput = new EditText(context);
        LinearLayout.LayoutParams answerInputParams = new LinearLayout.LayoutParams(
                screenWidth - this.padding * 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        answerInputParams.setMargins(this.padding * 3 / 2, 0, this.padding, 0);
        answerInput.setLayoutParams(answerInputParams);
        answerInput.setHint(R.string.writeAnswerHint);
        // Only the numeric keyboard is offered, but the answer is still read and stored as text.
        answerInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        answerInput.setHintTextColor(Color.parseColor("#808080"));
        bottomLayout.addView(answerInput);
        AppUtils.styleText(answerInput, 14, fontSize, foregroundColor, typeface, Typeface.NORMAL);

        GradientDrawable shape = new GradientDrawable();
        // A 2-pixel outline in the foreground colour with rounded corners replaces the default
        // field background.
        shape.setStroke(2, Color.parseColor("#" + foregroundColor));
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(5f);
        answerInput.setBackgroundDrawable(shape);


        TextView answerHint = new TextView(context);
        // questionParams is the same object questionText already uses, so these margins also
        // apply to the question above.
        questionParams.setMargins(this.padding, 0, this.padding, 0);

        answerHint.setPadding(this.padding / 2, this.padding, 0, this.padding);
        answerHint.setText(strings.getString(R.string.plsProvideAnswer));
        answerHint.setLayoutParams(questionParams);
        bottomLayout.addView(answerHint);
        AppUtils.styleText(answerHint, 12, fontSize, foregroundColor, typeface, Typeface.NORMAL);
        // Limits the hint to two lines so the Done row below keeps its place.
        answerHint.setMaxLines(2);

        passwordRecoveryLayout.addView(bottomLayout);

        LinearLayout startingSetupLayout = new LinearLayout(context);
        LinearLayout.LayoutParams startingSetupLayoutParams = new LinearLayout.LayoutParams(
                LayoutUtils.scaledOffset(this.padding, 3, 2, screenWidth), LinearLayout.LayoutParams.WRAP_CONTENT);

        startingSetupLayoutParams.setMargins(0, this.padding, 0, 0);
        startingSetupLayout.setLayoutParams(startingSetupLayoutParams);
        // Done is aligned to the right end of a row whose width comes from
        // LayoutUtils.scaledOffset.
        startingSetupLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        passwordRecoveryLayout.addView(startingSetupLayout);

        TextView doneButton = new TextView(context);
        doneButton.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        GradientDrawable doneShape = new GradientDrawable();
        doneShape.setStroke(2, Color.parseColor("#" + foregroundColor));
        doneShape.setShape(GradientDrawable.RECTANGLE);
        doneShape.setCornerRadius(5f);
        // The button label is kept to one line, cut with an ellipsis at the end if it is too long.
        doneButton.setEllipsize(TextUtils.TruncateAt.END);
        doneButton.setPadding(this.padding * 3, this.padding, this.padding * 3, this.padding);
        doneButton.setText(R.string.done);
        doneButton.setMaxLines(1);
        doneButton.setGravity(Gravity.END);
        startingSetupLayout.addView(doneButton);
        doneButton.setBackgroundDrawable(doneShape);

        AppUtils.styleText(doneButton, 14, fontSize, foregroundColor, typeface, Typeface.NORMAL);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected, with a toast asking for the answer; any other
                // text is accepted as typed.
                if (answerInput.getText().toString().equals("")) {
                    ToastMaker.showToast(strings, R.string.plsProvideAnswer
                            , context, Toast.LENGTH_LONG);
                } else {
                    // The answer is saved first, then the lock-done and first-time flags and setup
                    // completion are set, so leaving the screen only happens once everything is
                    // written.
                    settings.putString(R.string.pref_key__saved_security_answer, answerInput.getText().toString());
                    ToastMaker.showToast(strings, R.string.savedSuccessfully, context, Toast.LENGTH_LONG);
                    settings.putBoolean(R.string.pref_key__is_app_lock_done, true);
                    settings.putBoolean(R.string.pref_key__is_first_time_initialize, true);
                    settings.setSetupComplete(true);
                    // goHome is called twice in a row with the same launcher.
                    AppUtils.goHome(launcher);
                    AppUtils.goHome(launcher);
                }
            }
        });

        return passwordRecoveryLayout;
    }

    @Override
    public boolean onBackPressed() {
        // Leaves without saving anything: no preference is written on this path, and true is
        // returned after going home.
        AppUtils.goHome(launcher);
        return true;
    }

    @Override
    public boolean onMenuPressed() {
        // Opens the launcher menu and returns true.
        AppUtils.openMenu(launcher);
        return true;
    }
}
