/*
 * Builds a full-screen memory boost screen in code: a header with a back button and title, a stack
 * of circle views spinning in the centre with six app icons sliding toward it and fading, and a
 * hidden result panel. onCreateView reads theme settings from the launcher's preferences into
 * shared fields, puts the animation layer at child index 0 and the result panel at index 1 of
 * rootContainer, then starts a BoostTask. The task scans external storage in the background, picks
 * a random percentage whose range depends on the minutes since the stored last-boost time, saves
 * the new time, and sleeps until at least 3.5 seconds have passed. Back on the main thread it
 * hides the animation, rebuilds the result panel in slot 1 and shows the percentage.
 */
package app.ralnotor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lw.bpearl.launcher.Launcher;
import com.lw.bpearl.launcher.R;

import base.BaseFragment;
import cleanup.FileEntry;
import app.data.AppUtils;
import app.data.Preferences;
import app.data.ResourceLoader;
import icons.IconTinter;
import model.AppInfo;
import shortcut.ShortcutUtils;
import app.layout.ColorBuilder;
import app.layout.ColorResolver;
import app.layout.ViewSizer;
import loader.ArcSpinnerView;
import loader.ArcView;
import loader.PulseCircleView;
import loader.RingView;
import loader.WaveView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RalnoTorFragment extends BaseFragment {

    /**
     * Shortcuts parsed from preferences; entries 0 to 5 supply the six animated icons, and
     * built-in drawables stand in when the list is null or shorter.
     */
    public List<AppInfo> appList;
    public Context context;
    /**
     * unit is one sixtieth of the screen width, e.g. 1080 px gives 18, and scales paddings and the
     * sizes passed to the styling helpers.
     */
    public int screenWidth, screenHeight, unit;
    public String circleColor;
    public RelativeLayout animationLayer;
    public Preferences pref;
    public Launcher launcher;
    public RelativeLayout resultLayout;
    public ResourceLoader loader;
    public RelativeLayout rootContainer;
    /**
     * Hex RGB strings without a leading '#', chosen by dark mode in onCreateView; every use
     * prefixes "#" before Color.parseColor.
     */
    public String buttonColor, textColor, iconColor, bgColor;
    public Typeface typeface;
    public int fontSize;

    /**
     * Reassigned on every buildResultView call, so it always points at the panel built most
     * recently.
     */
    public TextView percentageText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These fields must be filled before initialiseAnimationLayer and buildResultView run,
        // since both read them.
        context=getContext();
        // The cast requires the host activity to be a Launcher; any other activity throws
        // ClassCastException here.
        launcher = (Launcher) getActivity();
        pref = launcher.preferences;
        loader = launcher.resourceLoader;

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        unit = screenWidth/60;

        circleColor=pref.getThemeColor();
        typeface=pref.getTypeface();
        fontSize=pref.getFontSize();

        if(pref.isDarkMode()){
            bgColor="000000";
            textColor="FFFFFF";
            iconColor="D3D3D3";
            buttonColor="282828";
        }else {
            bgColor="FFFFFF";
            textColor="000000";
            iconColor="000000";
            buttonColor="E8E8E8";
        }


        // Must be read before initialiseAnimationLayer, which indexes this list for the icon
        // tiles.
        appList= ShortcutUtils.parseShortcuts(context,pref);

        LinearLayout parent=new LinearLayout(context);
        parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setBackgroundColor(Color.parseColor("#"+bgColor));
        // Setting any click listener makes the root clickable, so taps on empty areas are consumed
        // here instead of reaching whatever lies behind the fragment.
        parent.setOnClickListener(new AppUtils.NoOpClickListener());

        // Header is one eighth of the width tall, e.g. 1080 / 8 = 135 px; the back icon is a
        // square of that side with a quarter of it (33 px) as padding.
        int headerHeight=screenWidth/8;
        LinearLayout header=new LinearLayout(context);
        header.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,headerHeight));
        header.setOrientation(LinearLayout.HORIZONTAL);
        parent.addView(header);

        int backPadding=headerHeight/4;
        ImageView backIcon=new ImageView(context);
        ViewSizer.setSize(headerHeight,headerHeight,backIcon);
        backIcon.setPadding(backPadding,backPadding,backPadding,backPadding);
        backIcon.setColorFilter(Color.parseColor(ColorResolver.resolveColor(loader,R.drawable.ic_back,backIcon,"#").append(iconColor).toString()));
        header.addView(backIcon);
        backIcon.setOnClickListener(new BackClickListener(this));

        TextView title=new TextView(context);
        // Weight 1 lets the title fill what the back icon leaves, and the right margin equal to
        // the icon width balances it so the text centres across the whole screen.
        LinearLayout.LayoutParams titleParams=new LinearLayout.LayoutParams(screenWidth,headerHeight,1.0f);
        titleParams.setMargins(0,0,headerHeight,0);
        title.setLayoutParams(titleParams);
        title.setText(loader.getString(R.string.memory_boost));
        AppUtils.styleText(title,18,fontSize,textColor,typeface,Typeface.BOLD);
        title.setGravity(Gravity.CENTER);
        header.addView(title);

        RelativeLayout headerDivider=new RelativeLayout(context);
        headerDivider.setBackgroundColor(Color.parseColor(ColorBuilder.buildColor(ViewGroup.LayoutParams.MATCH_PARENT,1,headerDivider,"#").append(buttonColor).toString()));
        parent.addView(headerDivider);

        rootContainer = new RelativeLayout(context);
        rootContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        parent.addView(rootContainer);

        // Slot order matters: the animation layer goes to index 0 and the result panel to index 1,
        // and onPostExecute replaces index 1 by position.
        initialiseAnimationLayer();
        rootContainer.addView(animationLayer, 0);

        rootContainer.addView(buildResultView(), 1);

        // Started last, after both layers exist, because onPostExecute touches animationLayer,
        // rootContainer and the result panel.
        BoostTask task=new BoostTask(context);
        task.execute();

        return parent;
    }

    @Override
    public boolean onBackPressed() {
        AppUtils.goBack(launcher);
        return true;
    }

    @Override
    public boolean onHomePressed() {
        AppUtils.openMenu(launcher);
        return true;
    }


    /**
     * Fills animationLayer with five full-width square circle views centred on top of each other,
     * then six small icon tiles that each fly toward the centre and fade, on staggered delays.
     */
    private void initialiseAnimationLayer(){
        animationLayer=new RelativeLayout(context);
        animationLayer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // The pivot is in the view's own coordinates; with a square view of side screenWidth,
        // (w/2, w/2) is its centre, so the view spins in place once every 2 seconds, forever.
        RotateAnimation rotate = new RotateAnimation(0, 360, screenWidth/2f, screenWidth/2f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(2000);

        // The full screen width. Each circle view is a square of this side.
        int size=screenWidth;

        RelativeLayout center = new PulseCircleView(context,circleColor,size,size);
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(size, size);
        center.setLayoutParams(centerParams);
        centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        center.setBackgroundColor(Color.TRANSPARENT);
        animationLayer.addView(center);
        center.startAnimation(rotate);

        RelativeLayout ring = new RingView(context,circleColor,size,size);
        RelativeLayout.LayoutParams ringParams = new RelativeLayout.LayoutParams(size, size);
        ring.setLayoutParams(ringParams);
        ring.setBackgroundColor(Color.TRANSPARENT);
        ringParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        animationLayer.addView(ring);

        // One Animation object is shared by the ring, spinner, wave and arc views, so all four run
        // in step.
        Animation zoomRotate = AnimationUtils.loadAnimation(context, R.anim.zoomin_rotate);
        zoomRotate.setInterpolator(new LinearInterpolator());
        ring.startAnimation(zoomRotate);

        RelativeLayout arcSpinner = new ArcSpinnerView(context,circleColor,size,size);
        RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(size, size);
        arcSpinner.setLayoutParams(spinnerParams);
        arcSpinner.setBackgroundColor(Color.TRANSPARENT);
        spinnerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        animationLayer.addView(arcSpinner);
        arcSpinner.startAnimation(zoomRotate);

        RelativeLayout wave = new WaveView(context,circleColor,size,size);
        RelativeLayout.LayoutParams waveParams = new RelativeLayout.LayoutParams(size, size);
        wave.setLayoutParams(waveParams);
        wave.setBackgroundColor(Color.TRANSPARENT);
        waveParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        animationLayer.addView(wave);
        wave.startAnimation(zoomRotate);

        RelativeLayout ringArc = new ArcView(context,circleColor,size,size);
        RelativeLayout.LayoutParams ringArcParams = new RelativeLayout.LayoutParams(size, size);
        ringArc.setLayoutParams(ringArcParams);
        ringArc.setBackgroundColor(Color.TRANSPARENT);
        ringArcParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        animationLayer.addView(ringArc);
        ringArc.startAnimation(zoomRotate);


        RelativeLayout boostApp1=new RelativeLayout(context);
        // Tiles are squares one tenth of the width, e.g. 108 px on a 1080 px screen; this params
        // object and imageViewParams are reused by all six tiles.
        RelativeLayout.LayoutParams iconLayoutParams=new RelativeLayout.LayoutParams(screenWidth/10,screenWidth/10);
        boostApp1.setLayoutParams(iconLayoutParams);
        AppUtils.styleView(boostApp1,"000000",textColor,0);

        ImageView boostAppIcon1=new ImageView(context);
        RelativeLayout.LayoutParams imageViewParams=new RelativeLayout.LayoutParams(screenWidth/10,screenWidth/10);
        boostAppIcon1.setLayoutParams(imageViewParams);

        // Each tile follows this pattern with its own index (0 to 5): the shortcut icon when the
        // list is long enough, otherwise a fixed built-in drawable.
        if (appList!=null && appList.size()>0){
            boostAppIcon1.setImageDrawable(appList.get(0).icon);
        }else {
            boostAppIcon1.setImageDrawable(loader.getDrawable(R.drawable.phone));
        }

        pref.getIconPackName().equalsIgnoreCase("com.lw.bpearl.launcher");
        boostApp1.addView(boostAppIcon1);

        animationLayer.addView(boostApp1);

        // The tile has no placement rules, so it sits at the layer's top-left, and these values
        // are offsets from there; on 1080 x 1920 this one moves from (0, -96) to (453, 844).
        int xFrom=0;
        int yFrom=-screenHeight*5/100;

        int xTo=screenWidth*42/100;
        int yTo=screenHeight*44/100;
        animateIn(xFrom,xTo,yFrom,yTo,boostApp1, 100);


        RelativeLayout boostApp2=new RelativeLayout(context);
        boostApp2.setLayoutParams(iconLayoutParams);
        AppUtils.styleView(boostApp2,"000000",textColor,unit/5);

        ImageView boostAppIcon2=new ImageView(context);
        boostAppIcon2.setLayoutParams(imageViewParams);

        if (appList != null && appList.size()>1){
            boostAppIcon2.setImageDrawable(appList.get(1).icon);
        }else {
            boostAppIcon2.setImageDrawable(loader.getDrawable(R.drawable.messaging));
        }

        pref.getIconPackName().equalsIgnoreCase("com.lw.bpearl.launcher");
        boostApp2.addView(boostAppIcon2);
        animationLayer.addView(boostApp2);

        // Second tile starts above the screen at 40% of the width and begins 600 ms after the
        // first request.
        xFrom=screenWidth*40/100;
        yFrom=-screenHeight*5/100;

        xTo=screenWidth*45/100;
        yTo=screenHeight*45/100;
        animateIn(xFrom,xTo,yFrom,yTo,boostApp2,600);


        RelativeLayout boostApp3=new RelativeLayout(context);
        boostApp3.setLayoutParams(iconLayoutParams);
        AppUtils.styleView(boostApp3,"000000",textColor,unit/5);

        ImageView boostAppIcon3=new ImageView(context);
        boostAppIcon3.setLayoutParams(imageViewParams);

        if (appList != null && appList.size()>2){
            boostAppIcon3.setImageDrawable(appList.get(2).icon);
        }else {
            boostAppIcon3.setImageDrawable(loader.getDrawable(R.drawable.com_android_chrome));
        }

        pref.getIconPackName().equalsIgnoreCase("com.lw.bpearl.launcher");
        boostApp3.addView(boostAppIcon3);
        animationLayer.addView(boostApp3);

        // Third tile starts above the screen at 80% of the width with the longest delay, 2100 ms.
        xFrom=screenWidth*80/100;
        yFrom=-screenHeight*5/100;

        xTo=screenWidth*45/100;
        yTo=screenHeight*45/100;
        animateIn(xFrom,xTo,yFrom,yTo,boostApp3,2100);

        RelativeLayout boostApp4=new RelativeLayout(context);
        boostApp4.setLayoutParams(iconLayoutParams);
        AppUtils.styleView(boostApp4,"000000",textColor,unit/5);

        ImageView boostAppIcon4=new ImageView(context);
        boostAppIcon4.setLayoutParams(imageViewParams);

        if (appList != null && appList.size()>3){
            boostAppIcon4.setImageDrawable(appList.get(3).icon);
        }else {
            boostAppIcon4.setImageDrawable(loader.getDrawable(R.drawable.com_whatsapp));
        }

        pref.getIconPackName().equalsIgnoreCase("com.lw.bpearl.launcher");
        boostApp4.addView(boostAppIcon4);
        animationLayer.addView(boostApp4);

        // Fourth tile rises from 95% of the height at the right side after 1500 ms.
        xFrom=screenWidth*80/100;
        yFrom=screenHeight*95/100;

        xTo=screenWidth*45/100;
        yTo=screenHeight*45/100;
        animateIn(xFrom,xTo,yFrom,yTo,boostApp4,1500);

        RelativeLayout boostApp5=new RelativeLayout(context);
        boostApp5.setLayoutParams(iconLayoutParams);
        AppUtils.styleView(boostApp5,"000000",textColor,unit/5);

        ImageView boostAppIcon5=new ImageView(context);
        boostAppIcon5.setLayoutParams(imageViewParams);

        if (appList != null && appList.size()>4){
            boostAppIcon5.setImageDrawable(appList.get(4).icon);
        }else {
            boostAppIcon5.setImageDrawable(loader.getDrawable(R.drawable.com_facebook_katana));
        }

        pref.getIconPackName().equalsIgnoreCase("com.lw.bpearl.launcher");
        boostApp5.addView(boostAppIcon5);
        animationLayer.addView(boostApp5);

        // Fifth tile rises from the bottom at 40% of the width after 1800 ms.
        xFrom=screenWidth*40/100;
        yFrom=screenHeight*95/100;

        xTo=screenWidth*45/100;
        yTo=screenHeight*45/100;
        animateIn(xFrom,xTo,yFrom,yTo,boostApp5,1800);

        RelativeLayout boostApp6=new RelativeLayout(context);
        boostApp6.setLayoutParams(iconLayoutParams);
        AppUtils.styleView(boostApp6,"000000",textColor,unit/5);

        ImageView boostAppIcon6=new ImageView(context);
        boostAppIcon6.setLayoutParams(imageViewParams);

        if (appList != null && appList.size()>5){
            boostAppIcon6.setImageDrawable(appList.get(5).icon);
        }else {
            boostAppIcon6.setImageDrawable(loader.getDrawable(R.drawable.com_instagram_android));
        }

        pref.getIconPackName().equalsIgnoreCase("com.lw.bpearl.launcher");
        boostApp6.addView(boostAppIcon6);
        animationLayer.addView(boostApp6);

        // Sixth tile rises from the bottom-left corner after 1100 ms and ends a little lower, at
        // half the height.
        xFrom=0;
        yFrom=screenHeight*95/100;

        xTo=screenWidth*45/100;
        yTo=screenHeight*50/100;
        animateIn(xFrom,xTo,yFrom,yTo,boostApp6,1100);

    }

    /**
     * Runs a 1-second move from (xFrom, yFrom) to (xTo, yTo) together with a fade from opaque to
     * transparent, both delayed by startOffset milliseconds. Parameter order matches
     * TranslateAnimation's constructor, x pair before y pair.
     */
    public final void animateIn(int xFrom, int xTo, int yFrom, int yTo, RelativeLayout view, int startOffset){

        TranslateAnimation translateAnimation = new TranslateAnimation(
                xFrom, xTo, yFrom, yTo);
        translateAnimation.setDuration(1000);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(1000);
        // startAnimation replaces whatever animation a view is running, so the set started below
        // is the one that stays in effect.
        view.startAnimation(alphaAnimation);

        // true makes the children share the set's interpolator; fillAfter keeps the end state,
        // leaving the tile invisible at its destination.
        AnimationSet animationSet=new AnimationSet(true);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        // The offset on the set delays both the move and the fade together.
        animationSet.setStartOffset(startOffset);
        animationSet.addAnimation(alphaAnimation);


        view.startAnimation(animationSet);
    }

    /**
     * Creates a fresh invisible panel each call and overwrites resultLayout and percentageText; it
     * runs once in onCreateView and again in onPostExecute.
     */
    public final RelativeLayout buildResultView(){
        resultLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams resultLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        resultLayout.setLayoutParams(resultLayoutParams);
        resultLayout.setBackgroundColor(Color.TRANSPARENT);
        resultLayout.setVisibility(View.INVISIBLE);

        RelativeLayout boostedCircle = new RelativeLayout(context);
        RelativeLayout.LayoutParams boostedCircleParams=new RelativeLayout.LayoutParams(screenWidth/3,screenWidth/3);
        boostedCircle.setLayoutParams(boostedCircleParams);
        boostedCircle.setBackgroundColor(Color.GREEN);
        boostedCircleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // setY before layout sets the translation directly, so it acts as an offset from the
        // centred position: 8% of the height upward, e.g. about 154 px on a 1920 px screen.
        boostedCircle.setY(-screenHeight*8/100f);
        resultLayout.addView(boostedCircle);

        AppUtils.styleView(boostedCircle,"00000000",textColor,unit/5);

        ImageView tickIcon=new ImageView(context);
        RelativeLayout.LayoutParams tickIconLP=new RelativeLayout.LayoutParams(screenWidth/5,screenWidth/5);
        tickIconLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        tickIcon.setLayoutParams(tickIconLP);
        tickIcon.setY(-screenHeight*8/100f);

        // The tick icon is tinted with the theme's text colour so it matches the labels.
        IconTinter.tint(ColorResolver.resolveColor(loader, R.drawable.right, tickIcon, "#"), textColor, tickIcon);
        resultLayout.addView(tickIcon);

        TextView freedTH=new TextView(context);
        RelativeLayout.LayoutParams freedTHParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        freedTH.setLayoutParams(freedTHParams);
        freedTHParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        freedTH.setText(loader.getString(R.string.freed));
        // The three labels share the centre rule and are stacked by vertical offsets of 5%, 9% and
        // 13% of the screen height.
        freedTH.setY(screenHeight*5/100f);
        AppUtils.styleText(freedTH,fontSize,14,textColor,typeface,Typeface.NORMAL);
        resultLayout.addView(freedTH);

        percentageText=new TextView(context);
        RelativeLayout.LayoutParams percentageTextParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        percentageText.setLayoutParams(percentageTextParams);
        percentageTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        percentageText.setY(screenHeight*9/100f);
        AppUtils.styleText(percentageText,fontSize,16,textColor,typeface,Typeface.NORMAL);
        resultLayout.addView(percentageText);

        TextView memoryTH=new TextView(context);
        RelativeLayout.LayoutParams memoryTHParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        memoryTH.setLayoutParams(memoryTHParams);
        memoryTHParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        memoryTH.setText(loader.getString(R.string.memory));
        AppUtils.styleText(memoryTH,fontSize,14,textColor,typeface,Typeface.NORMAL);
        memoryTH.setY(screenHeight*13/100f);
        resultLayout.addView(memoryTH);

        TextView doneButton=new TextView(context);
        RelativeLayout.LayoutParams doneButtonParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        doneButton.setLayoutParams(doneButtonParams);
        doneButtonParams.addRule(   RelativeLayout.ALIGN_PARENT_BOTTOM);
        doneButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        doneButton.setPadding(unit*3,unit,unit*3,unit);
        doneButton.setText(loader.getString(R.string.done));
        AppUtils.styleText(doneButton,fontSize,16,textColor,typeface,Typeface.NORMAL);

        // Lifts the bottom-aligned Done button by 18% of the height, away from the screen edge.
        doneButton.setY(-screenHeight*18/100f);
        AppUtils.styleButton(doneButton,"00000000",textColor,unit/4,10);
        resultLayout.addView(doneButton);

        // Done opens the menu, whereas the header's back icon goes back.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openMenu(launcher);
            }
        });

        return resultLayout;

    }

    // Scans storage for log and temp files, then shows a freed-memory percentage
    // once at least minDurationMS has passed.
    public class BoostTask extends AsyncTask<Void,Void,Void>{

        /**
         * Minimum total run time in ms: if the scan and date work take 1200 ms, the task sleeps
         * the remaining 2300 ms so the animation stays visible.
         */
        public int minDurationMS = 3500;

        /**
         * Written in doInBackground and read in onPostExecute on the main thread, which runs only
         * after the background work returns.
         */
        public String percentText="";

        /**
         * Each acts as a running total: entries gets one FileEntry per matched file and size sums
         * their byte lengths.
         */
        public final FileEntry logFiles = new FileEntry();
        public final FileEntry tempFiles = new FileEntry();

        public BoostTask(Context context) {
        }

        @Override
        protected Void doInBackground(Void... params) {
            long start = System.currentTimeMillis();

            // A null root skips the scan; the percentage below is chosen either way.
            File root = Environment.getExternalStorageDirectory();
            if (root != null) {
                scanDirectory(root, 0);
            }

            // The stored value uses the same 12-hour pattern with AM/PM that is written at the
            // end; the literal default applies when nothing is stored yet.
            String lastBoostTime=pref.getString(R.string.pref_key__last_boost_time,"01-01-2019 10:10:40 AM");

            // An English locale keeps the AM/PM marker parseable whatever the device language.
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH);
            Date previousTime=null, currentTime=null;
            try {
                currentTime= Calendar.getInstance().getTime();
                // Formatting then parsing the current time drops milliseconds, matching the
                // whole-second precision of the stored value.
                currentTime= format.parse(new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH).format(currentTime));

                previousTime=format.parse(lastBoostTime);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            long diff = currentTime.getTime() - previousTime.getTime();

            // Integer division floors, so 119,999 ms counts as 1 minute.
            int diffInMins=(int)(diff / (60 * 1000));

            // Each branch draws from a range and truncates: under 1 minute gives 2 or 3%, under 20
            // gives 10–24%, under 60 gives 25–29%, under 240 gives 30–54%, otherwise 55–64%. A
            // stored time later than now gives a negative difference and lands in the first
            // branch.
            if (diffInMins<1){
                double percent=Math.random()*2 +2;
                percentText=(int)percent+"%";
            }else if (diffInMins<20){
                double percent=Math.random()*15 + 10;
                percentText=(int)percent+"%";
            }else if (diffInMins<60){
                double percent=Math.random()*5 + 25;
                percentText=(int)percent+"%";
            }else if (diffInMins<240){
                double percent=Math.random()*25 + 30;
                percentText=(int)percent+"%";
            }else {
                double percent=Math.random()*10 + 55;
                percentText=(int)percent+"%";
            }

            currentTime= Calendar.getInstance().getTime();
            SimpleDateFormat newFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH);
            String dateString = newFormat.format(currentTime.getTime());
            // Saved with the same pattern so the next run can parse it as the previous boost time.
            pref.putString(R.string.pref_key__last_boost_time,dateString);

            long elapsed = System.currentTimeMillis() - start;
            long waitMore = minDurationMS - elapsed;
            // If the work already took longer than minDurationMS, waitMore is zero or negative and
            // no sleep happens.
            if (waitMore > 0) {
                try {
                    Thread.sleep(waitMore);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs on the main thread. Removing index 1 before adding at index 1 keeps the
            // animation layer at 0; the rebuild also reassigns percentageText, so the text goes
            // onto the panel that is now shown.
            animationLayer.setVisibility(View.GONE);
            rootContainer.removeViewAt(1);
            rootContainer.addView(buildResultView(), 1);
            resultLayout.setVisibility(View.VISIBLE);
            percentageText.setText(percentText);
        }

        /**
         * Walks the tree depth-first with the root at depth 0, recording files whose names end in
         * .log, .tmp or .temp (case-sensitive); subdirectories are entered only below depth 4, so
         * files at most four levels down are checked.
         */
        public final void scanDirectory(File dir, int depth) {
            if (!dir.exists() || depth > 4) return;

            File[] children = dir.listFiles();
            // listFiles returns null when the path is not a directory or cannot be read, for
            // example without storage permission; such directories are skipped.
            if (children == null) return;

            for (File file : children) {
                if (file.isFile()) {
                    String name = file.getName();

                    if (name.endsWith(".log")) {
                        FileEntry fileEntry = new FileEntry();
                        fileEntry.size = file.length();
                        fileEntry.name = name;

                        logFiles.entries.add(fileEntry);

                        logFiles.size += fileEntry.size;

                    } else if (name.endsWith(".tmp") || name.endsWith(".temp")) {

                        FileEntry fileEntry = new FileEntry();
                        fileEntry.size = file.length();
                        fileEntry.name = name;

                        tempFiles.entries.add(fileEntry);

                        tempFiles.size += fileEntry.size;
                    }

                } else if (depth < 4) {
                    scanDirectory(file, depth + 1);
                }
            }
        }
    }

}
