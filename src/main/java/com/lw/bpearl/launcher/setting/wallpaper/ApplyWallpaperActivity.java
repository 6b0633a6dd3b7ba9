/*
 * Shows one wallpaper as a scaled, rounded preview with its title and an Apply button, and sets it
 * as the device wallpaper when asked. onCreate calls initialize() first because every later step
 * uses its preferences, screen sizes, spacing, font and theme colours. A tap on Apply either opens
 * a message (the wallpaper is already stored) or starts ApplyWallpaperTask, which saves the
 * choice, renders the wallpaper at full size off the UI thread and then shows a confirmation. All
 * popups are hosted one at a time in the shared overlayLayout, and isApplying blocks the back key
 * while the task runs. The OK button of each message updates an ad visit counter in preferences
 * and closes the activity.
 */
package com.lw.bpearl.launcher.setting.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lw.bpearl.launcher.R;
import com.lw.bpearl.launcher.home.wallpapers.WallpaperPreviewView;
import com.lw.bpearl.launcher.home.wallpapers.WallpaperPreviewFactory;
import com.lw.bpearl.launcher.utils.LauncherSettings;
import com.lw.bpearl.launcher.utils.WallpaperFrameView;
import com.lw.bpearl.launcher.utils.LauncherUtils;

public class ApplyWallpaperActivity extends AppCompatActivity {

    private Context context;
    private Activity activity;
    private SharedPreferences prefs;
    private int screenWidth, screenHeight;
    /**
     * Base unit for margins, paddings and sizes, set in initialize() as screenWidth/60; a 1080 px
     * wide screen gives 18.
     */
    private int spacing;
    private int fontSize;

    private Typeface typeface;
    private boolean darkMode;
    private String textColor, dividerColor, backgroundColor;
    private String headingText;
    private int wallpaperNumber;
    private RelativeLayout previewFrame;
    /**
     * Preview size in pixels, set in onCreate to 55% of the screen width and 55% of the screen
     * height plus one and a half navigation bar heights.
     */
    private int previewWidth, previewHeight;
    private int wallpaperColorIndex = 0;
    /**
     * Full-screen dimmed layer above the main content; it holds at most one popup at a time and is
     * GONE when idle.
     */
    private RelativeLayout overlayLayout;
    /**
     * True from onPreExecute of the apply task until OK is pressed; while true, onBackPressed does
     * nothing.
     */
    boolean isApplying = false;
    boolean previewFlag = false;
    private int appliedWallpaperNumber, appliedColorIndex;
    private LinearLayout applyButton;
    private InterstitialAd interstitialAd;
    /**
     * Stored in preferences under SHOW_ADS_OTH_ACT_VISI; an interstitial is built only when it is
     * at least 4 on entry.
     */
    int adVisitCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These must be set before initialize(), which reads preferences and assets through them.
        context = this;
        activity = this;

        initialize();

        headingText = getIntent().getStringExtra("heading");
        // Falls back to wallpaper 1 when the extra is missing.
        wallpaperNumber = getIntent().getIntExtra("wallpaperNumber", 1);
        String isWallpaperToBeLocked = getIntent().getStringExtra("isWallpaperLocked");
        LauncherSettings.needsRefresh = false;
        boolean SHOW_ADS = prefs.getBoolean("SHOW_ADDS", false);
        // "YES".equals(...) is null-safe, so a missing lock extra counts as not locked; the ad
        // object exists only if ads are enabled, the wallpaper is not locked and the counter has
        // reached 4.
        if(!"YES".equals(isWallpaperToBeLocked) && SHOW_ADS) {
            adVisitCount = prefs.getInt("SHOW_ADS_OTH_ACT_VISI", adVisitCount);
            if(adVisitCount >= 4){
                interstitialAd = new InterstitialAd(context);
                boolean SHOW_TEST_ADDS = prefs.getBoolean("SHOW_TEST_ADDS", false);
                if(SHOW_TEST_ADDS){
                    interstitialAd.setAdUnitId(context.getResources().getString(R.string.ads_interstitial_id_test));
                }else{
                    interstitialAd.setAdUnitId(context.getResources().getString(R.string.ads_interstitial_id));
                }
            }
        }

        String COLOR = prefs.getString("THEME_COLOR", "000000");
        // Default 4 is the wallpaper treated as applied when none was stored; it decides whether
        // the button first reads "applied" or "apply".
        appliedWallpaperNumber = prefs.getInt("WALLPAPER_NUMBER",4);
        // This stored colour index is used both for the preview and for the values saved by
        // applyWallpaper.
        wallpaperColorIndex = prefs.getInt("WALLPAPER_COLOR_INDEX",0);

        RelativeLayout mainLayout = new RelativeLayout(context);
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mainLayout);

        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // backgroundColor is a bare hex string from initialize(), so "#" is prepended before
        // parsing.
        rootLayout.setBackgroundColor(Color.parseColor("#" + backgroundColor));
        mainLayout.addView(rootLayout);

        // Added after rootLayout so it draws on top; being clickable, it takes the touches that
        // would otherwise reach the views behind a popup.
        overlayLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams alertLL = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        overlayLayout.setLayoutParams(alertLL);
        overlayLayout.setBackgroundColor(Color.parseColor("#D9000000"));
        overlayLayout.setClickable(true);
        mainLayout.addView(overlayLayout);
        overlayLayout.setVisibility(View.GONE);

        addNavigationBar(context, rootLayout);

        ScrollView sv =  new ScrollView(context);
        sv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(sv);

        LinearLayout scrollLayout = new LinearLayout(context);
        scrollLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        scrollLayout.setOrientation(LinearLayout.VERTICAL);
        scrollLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        sv.addView(scrollLayout);

        // Multiplying before dividing keeps integer precision: a width of 1080 gives 59400/100 =
        // 594.
        previewWidth = screenWidth*55;
        previewWidth=previewWidth/100;
        // Example: height 2160 and navigation bar 120 give (2160 + 180) * 55 / 100 = 1287.
        previewHeight = (screenHeight + LauncherUtils.getNavigationBarHeight(context)*3/2)*55;
        previewHeight = previewHeight/100;
        previewFrame = new RelativeLayout(context);
        // The frame spans the full screen width but only the preview height; the preview itself is
        // centred inside it.
        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(screenWidth, previewHeight);
        previewFrame.setLayoutParams(frameParams);
        previewFrame.setBackgroundColor(Color.parseColor("#B3000000"));
        scrollLayout.addView(previewFrame);
        addWallpaperPreview(COLOR, previewFrame, previewWidth, previewHeight, wallpaperColorIndex);

        LinearLayout wall = new LinearLayout(context);
        // Row height is spacing*11, e.g. 198 px when spacing is 18.
        wall.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spacing * 11));
        wall.setOrientation(LinearLayout.HORIZONTAL);
        wall.setGravity(Gravity.CENTER_VERTICAL);
        scrollLayout.addView(wall);

        TextView heading = new TextView(context);
        LinearLayout.LayoutParams walls = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        walls.setMargins(spacing*2, spacing, spacing, spacing);
        heading.setLayoutParams(walls);
        LauncherUtils.styleText(heading, 17, fontSize, textColor, typeface, Typeface.BOLD);
        heading.setPadding(spacing, spacing, spacing, spacing);
        heading.setGravity(Gravity.CENTER_VERTICAL);
        heading.setText(context.getResources().getString(R.string.wallpaper) + " " + wallpaperNumber);

        wall.addView(heading);
        // Button is a third of the screen wide and spacing*6 high, e.g. 360 x 108 px on a 1080 px
        // screen.
        wall.addView(createApplyButton(context, typeface, spacing, screenWidth, screenWidth/3, spacing*6));
        addDivider(scrollLayout, context);
    }

    /**
     * Appends a 1 px high line in the theme's divider colour; used under the navigation bar and
     * under the heading row.
     */
    private void addDivider(LinearLayout parent, Context context) {
        RelativeLayout divider = new RelativeLayout(context);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(Color.parseColor("#" + dividerColor));
        parent.addView(divider);
    }

    /**
     * spacing sets the margins (doubled on the right) and the icon size, width and height are the
     * button's width and height.
     */
    private LinearLayout createApplyButton(final Context context, Typeface typeface, int spacing, int screenWidth, int width, int height) {
        // Kept in a field because ApplyWallpaperTask later clears it and adds new content to this
        // same instance.
        applyButton = new LinearLayout(context);
        LinearLayout.LayoutParams apply = new LinearLayout.LayoutParams(width, height);
        apply.setMargins(spacing, spacing, spacing*2, spacing);
        applyButton.setLayoutParams(apply);
        applyButton.setGravity(Gravity.CENTER);

        applyButton.setBackgroundResource(R.drawable.rounded_corner_green);

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read again at tap time so the check uses what is stored now, not what was read
                // in onCreate.
                appliedWallpaperNumber = prefs.getInt("WALLPAPER_NUMBER",4);
                appliedColorIndex = prefs.getInt("WALLPAPER_COLOR_INDEX", 0);

                // Only the wallpaper number is compared; choosing the stored wallpaper shows a
                // message instead of applying it again.
                if(appliedWallpaperNumber == wallpaperNumber) {
                    overlayLayout.removeAllViews();
                    overlayLayout.setVisibility(View.VISIBLE);
                    overlayLayout.addView(createMessageDialog(context.getResources().getString(R.string.already_applied_wall)));
                }else{
                    if(LauncherUtils.isNetworkAvailable(context)){
                        // The ad load starts before the task, so it can finish during the task's
                        // three-second wait and be ready when OK is pressed.
                        if(adVisitCount >= 4 && interstitialAd != null){
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                        }
                    }
                    new ApplyWallpaperTask().execute();
                }
            }
        });

        // Both branches use the same icon and differ only in the label.
        if(appliedWallpaperNumber == wallpaperNumber){
            addApplyButtonContent(context, typeface, spacing, R.drawable.right_check,
                    context.getResources().getString(R.string.applied));
        }else {
            addApplyButtonContent(context, typeface, spacing, R.drawable.right_check,
                context.getResources().getString(R.string.apply));
        }
        return applyButton;
    }

    /**
     * Appends a centred icon-and-label group to applyButton; it does not clear the button first,
     * so anyone replacing the label must call removeAllViews() beforehand, as onPostExecute does.
     */
    private void addApplyButtonContent(Context context, Typeface typeface, int spacing, int iconId, String label) {

        LinearLayout apply1 = new LinearLayout(context);
        LinearLayout.LayoutParams apply = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        apply1.setLayoutParams(apply);
        apply1.setOrientation(LinearLayout.HORIZONTAL);
        apply1.setGravity(Gravity.CENTER);
        applyButton.addView(apply1);

        ImageView imageView = new ImageView(context);
        // Icon is a square of spacing*3, e.g. 54 px.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(spacing * 3, spacing * 3);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(iconParams);
        imageView.setImageResource(iconId);
        apply1.addView(imageView);

        TextView txtApply = new TextView(context);
        RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        textParam.setMargins(spacing/2, 0, 0, 0);
        txtApply.setLayoutParams(textParam);
        txtApply.setText(label);
        txtApply.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        LauncherUtils.styleText(txtApply, 12, fontSize, "FFFFFF", typeface, Typeface.BOLD);
        apply1.addView(txtApply);
    }

    /**
     * Builds the factory view for the current wallpaper number at preview size, turns it into a
     * rounded bitmap and shows that bitmap in a WallpaperFrameView centred in squareFrame.
     */
    private void addWallpaperPreview(final String COLOR, final RelativeLayout squareFrame, int width, int height, final int colorIndex) {
        final WallpaperPreviewView preview = WallpaperPreviewFactory.create(wallpaperNumber, context, width, height, COLOR, activity, colorIndex);
        previewFlag = preview.getPreviewFlag();
        preview.setLayoutParams(new RelativeLayout.LayoutParams(width,height));
        preview.setBackgroundColor(Color.TRANSPARENT);
        // The preview view itself is never added to the layout; only its rendered bitmap is shown.
        Bitmap finalBitmap = createRoundedBitmap(preview, width, height);

        RelativeLayout wallView1 = new WallpaperFrameView(context,width, height, "#FF00FF", finalBitmap);
        RelativeLayout.LayoutParams wallParam = new RelativeLayout.LayoutParams(width, height);
        wallParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        wallView1.setLayoutParams(wallParam);
        wallView1.setBackgroundColor(Color.TRANSPARENT);
        squareFrame.addView(wallView1);
    }

    /**
     * Builds the bottom-aligned "applying" popup; with width 1080, screenWidth/40*4 is 108, giving
     * 972 x (486 + 194) = 972 x 680 px.
     */
    private RelativeLayout createProgressDialog() {
        // System bars take the overlay's dim colour so they blend with it while the popup is
        // shown.
        LauncherUtils.setSystemBarColors(activity, "D9000000", "D9000000");
        int popupWidth = screenWidth -screenWidth/40*4;
        int popupHeight = popupWidth/2 + popupWidth/5;
        RelativeLayout alert = new RelativeLayout(context);
        RelativeLayout.LayoutParams alertLL = new RelativeLayout.LayoutParams(popupWidth,popupHeight);
        alertLL.addRule(RelativeLayout.CENTER_HORIZONTAL);
        alertLL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        alert.setLayoutParams(alertLL);
        alert.setClickable(true);
        alert.setBackgroundColor(Color.parseColor("#" + backgroundColor));
        LauncherUtils.setRoundedBackground(alert, backgroundColor, "ffffff", spacing / 5, 0);

        ProgressBar progressBar1 = new ProgressBar(context);
        RelativeLayout.LayoutParams progParam = new RelativeLayout.LayoutParams(screenWidth/6, screenWidth/6);
        progParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar1.getIndeterminateDrawable().setColorFilter(Color.parseColor("#" + textColor), PorterDuff.Mode.MULTIPLY);
        progressBar1.setLayoutParams(progParam);
        // The spinner is shifted up by screenWidth/12 and the text below moved down by the same
        // amount plus spacing, so the two sit on either side of the centre.
        progressBar1.setY(-screenWidth/12);
        alert.addView(progressBar1);

        TextView heading = new TextView(context);
        RelativeLayout.LayoutParams headParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        headParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        heading.setLayoutParams(headParam);
        heading.setText(context.getResources().getString(R.string.applying_wallpaper));
        LauncherUtils.styleText(heading, 16, fontSize, textColor, typeface, Typeface.BOLD);
        heading.setGravity(Gravity.CENTER);
        heading.setY(screenWidth/12 + spacing);
        alert.addView(heading);

        return alert;
    }

    /**
     * Bar height is screenWidth/8 (135 px on a 1080 px screen) and icon padding a quarter of that;
     * headingText must already be read from the intent, which onCreate does before calling this.
     */
    private void addNavigationBar(Context context, LinearLayout rootLayout) {
        int navBarHei = screenWidth/8;

        LinearLayout navBar = new LinearLayout(context);
        navBar.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, navBarHei));
        navBar.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.addView(navBar);

        int navPadding = navBarHei/4;

        ImageView backNav = new ImageView(context);
        backNav.setLayoutParams(new LinearLayout.LayoutParams(navBarHei, navBarHei));
        backNav.setPadding(navPadding, navPadding, navPadding, navPadding);
        backNav.setImageResource(R.drawable.ic_back);
        navBar.addView(backNav);

        backNav.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                activity.finish();
            }
        });

        TextView naviText = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(screenWidth, navBarHei, 1);
        // The right margin equals the back icon's width, which offsets the icon so the weighted
        // title stays centred on the screen.
        titleParams.setMargins(0, 0, navBarHei, 0);
        naviText.setLayoutParams(titleParams);
        naviText.setText(headingText);
        LauncherUtils.styleText(naviText, 18, fontSize, textColor, typeface, Typeface.BOLD);
        naviText.setGravity(Gravity.CENTER);
        navBar.addView(naviText);
        addDivider(rootLayout, context);
    }

    /**
     * Builds a bottom-aligned message popup with one OK button. With width 1080: margin 27, popup
     * 972 x 486, button 365 x 121, placed at x = 486 - 182 = 304 and y = 365 - 81 = 284, which
     * puts it roughly in the horizontal centre.
     */
    private RelativeLayout createMessageDialog(final String displayMessage) {
        LauncherUtils.setSystemBarColors(activity, "D9000000", "D9000000");
        int popupMargin = screenWidth/40;
        int popupWidth = screenWidth - popupMargin*4;
        int popupHeight = popupWidth/2;
        int butHei = popupWidth/8;
        int butWid = popupHeight - butHei;
        RelativeLayout alert = new RelativeLayout(context);
        RelativeLayout.LayoutParams alertLL = new RelativeLayout.LayoutParams(popupWidth,popupHeight);
        alertLL.addRule(RelativeLayout.CENTER_HORIZONTAL);
        alertLL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        alert.setLayoutParams(alertLL);
        alert.setClickable(true);
        alert.setBackgroundColor(Color.parseColor("#"+backgroundColor));
        LauncherUtils.setRoundedBackground(alert, backgroundColor, "ffffff", spacing /5, 0);

        TextView tv = new TextView(context);
        RelativeLayout.LayoutParams tvlay = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tvlay.setMargins(popupMargin * 2, popupMargin * 4, popupMargin * 2, popupMargin);
        tv.setLayoutParams(tvlay);
        tv.setText(displayMessage);
        tv.setGravity(Gravity.CENTER);
        LauncherUtils.styleText(tv, 16, fontSize, textColor, typeface, Typeface.BOLD);
        tv.setMaxLines(Integer.MAX_VALUE);
        alert.addView(tv);

        TextView yes = new TextView(context);
        RelativeLayout.LayoutParams yesParams = new RelativeLayout.LayoutParams(butWid, butHei);
        yes.setLayoutParams(yesParams);
        yes.setText(context.getResources().getString(R.string.ok));
        yes.setGravity(Gravity.CENTER);
        yes.setBackgroundResource(R.drawable.rounded_corner_green);
        yes.setY(butWid-(popupMargin*3));
        yes.setX((popupHeight-butWid/2));
        LauncherUtils.styleText(yes, 15, fontSize, textColor, typeface, Typeface.BOLD);
        alert.addView(yes);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK is the only way a message clears the apply state; the activity is then
                // finished in every case.
                isApplying = false;
                if(overlayLayout != null) {
                    overlayLayout.removeAllViews();
                    overlayLayout.setVisibility(View.GONE);
                    LauncherUtils.setSystemBarColors(activity, backgroundColor, backgroundColor);
                }
                // The interstitial is shown once the visit counter reaches 4; otherwise the visit is counted
                if(adVisitCount >= 4){
                    if(interstitialAd != null && interstitialAd.isLoaded()){
                        interstitialAd.show();
                        // The counter is reset only when an ad was actually shown; a load that has
                        // not finished leaves it unchanged.
                        prefs.edit().putInt("SHOW_ADS_OTH_ACT_VISI", 0).apply();
                    }
                }else{
                    adVisitCount++;
                    prefs.edit().putInt("SHOW_ADS_OTH_ACT_VISI", adVisitCount).apply();
                }
                activity.finish();
            }
        });
        return alert;
    }

    /**
     * Must run before any view is built: it loads preferences, screen metrics, spacing, font and
     * theme colours, and requestWindowFeature has to come before setContentView.
     */
    private void initialize() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        prefs = context.getSharedPreferences("com.lw.bpearl.launcher", Context.MODE_PRIVATE);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        spacing = screenWidth/60;

        String SELECTED_TYPEFACE = prefs.getString("SELECTED_TYPEFACE", "fonts/FjallaOne-Regular.ttf");
        // createFromAsset throws if the stored asset path does not exist.
        typeface = Typeface.createFromAsset(activity.getAssets(), SELECTED_TYPEFACE);
        fontSize = prefs.getInt("FONT_SIZE", 10);

        LauncherUtils.applyLanguage(activity, prefs);

        // Colours are bare hex strings; callers prepend "#" when parsing them.
        boolean darkTheme = prefs.getBoolean(LauncherSettings.nightModeKey, false);
        if(darkTheme){
            backgroundColor = "000000";
            textColor = "FFFFFF";
            dividerColor = "282828";
            darkMode = true;
        }else{
            backgroundColor = "FFFFFF";
            textColor = "000000";
            dividerColor = "E8E8E8";
            darkMode = false;
        }
        // From API 23 the bars get the background colour, plus dark-icon flags on a light theme
        // (the navigation bar flag only from API 26); on API 21 and 22 only the colours are set;
        // below that nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int visibility = decor.getSystemUiVisibility();
            if(!darkMode) {
                visibility  |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    visibility  |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
            }
            decor.setSystemUiVisibility(visibility);
            activity.getWindow().setStatusBarColor(Color.parseColor("#" + backgroundColor));
            activity.getWindow().setNavigationBarColor(Color.parseColor("#" + backgroundColor));
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.parseColor("#" + backgroundColor));
            window.setStatusBarColor(Color.parseColor("#" + backgroundColor));
        }
    }


    /**
     * The view is not attached to a window, so it is measured and laid out at exactly the bitmap
     * size before its drawing cache is read. A rounded rectangle is drawn first as a mask, then
     * SRC_IN draws the cache only where the mask is opaque, which clips the corners.
     */
    private Bitmap createRoundedBitmap(RelativeLayout preview,int width,int height) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);

        preview.setDrawingCacheEnabled(true);
        preview.measure(
                View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY));
        preview.layout(
                0,
                0, preview.getMeasuredWidth(),
                preview.getMeasuredHeight());

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);
        // Integer division comes first: a width of 594 gives a radius of 29 px.
        final float roundPx = width / 20;

        paint.setAntiAlias(true);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(preview.getDrawingCache(), rect, rect, paint);

        return output;
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the task runs. With a popup visible it closes the popup and
        // restores the bar colours, and it also finishes the activity if a wallpaper was applied;
        // with no popup it falls through to normal back handling.
        if(!isApplying) {
            if (overlayLayout != null && overlayLayout.getVisibility() == View.VISIBLE) {
                overlayLayout.removeAllViews();
                overlayLayout.setVisibility(View.GONE);
                LauncherUtils.setSystemBarColors(activity, backgroundColor, backgroundColor);
                if (LauncherSettings.wallpaperChanged) {
                    activity.finish();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    // Stores the selection and renders the chosen wallpaper at full screen size
    private void applyWallpaper(Context context)
    {
        // Saves the selection before rendering, so the button reads as applied even if rendering
        // fails.
        prefs.edit().putInt("WALLPAPER_NUMBER", wallpaperNumber).apply();
        prefs.edit().putInt("WALLPAPER_COLOR_INDEX", wallpaperColorIndex).apply();
        LauncherSettings.wallpaperChanged = true;
        String COLOR = prefs.getString("THEME_COLOR", "000000");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // Integer division: a portrait screen such as 1080 x 2340 gives 0, so the width stays
        // unchanged; in landscape, 2340/1080 gives 2 and two navigation bar heights are added.
        int aspectRatio= width/height;
        // The height always gains one navigation bar height, so the image also covers the area
        // behind the bar.
        int wallpaperHeight= height+LauncherUtils.getNavigationBarHeight(context);
        int wallpaperWidth= width+aspectRatio*LauncherUtils.getNavigationBarHeight(context);
        try {
            RelativeLayout preview = WallpaperPreviewFactory.create(wallpaperNumber, context, wallpaperWidth, wallpaperHeight, COLOR, activity, wallpaperColorIndex);
            preview.setLayoutParams(new RelativeLayout.LayoutParams(wallpaperWidth,wallpaperHeight));
            preview.setBackgroundColor(Color.TRANSPARENT);
            LauncherUtils.setWallpaperFromLayout(preview,context,wallpaperWidth,wallpaperHeight);
        }catch (Exception e) {
            RelativeLayout preview = WallpaperPreviewFactory.create(1, context, wallpaperWidth, wallpaperHeight, COLOR, activity, wallpaperColorIndex);
            preview.setLayoutParams(new RelativeLayout.LayoutParams(wallpaperWidth,wallpaperHeight));
            preview.setBackgroundColor(Color.TRANSPARENT);
            LauncherUtils.setWallpaperFromLayout(preview,context,wallpaperWidth,wallpaperHeight);
        }
    }

    /**
     * Runs applyWallpaper off the UI thread between a progress popup (onPreExecute) and a
     * confirmation popup (onPostExecute), both placed in overlayLayout.
     */
    private class ApplyWallpaperTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                applyWallpaper(context);
                // Keeps the progress popup on screen at least three seconds after the render; only
                // an interruption of this wait is caught here.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            overlayLayout.removeAllViews();
            overlayLayout.setVisibility(View.VISIBLE);
            // Clears the old label first because addApplyButtonContent only appends.
            applyButton.removeAllViews();
            addApplyButtonContent(context, typeface, spacing, R.drawable.right_check, context.getResources().getString(R.string.applied));
            overlayLayout.addView(createMessageDialog(context.getResources().getString(R.string.wallpaper_applied)));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            overlayLayout.removeAllViews();
            overlayLayout.setVisibility(View.VISIBLE);
            overlayLayout.addView(createProgressDialog());
            // Set after the popup is shown; it is cleared only by the OK button of the message
            // that follows.
            isApplying=true;
        }

    }
}
