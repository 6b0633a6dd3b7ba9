/*
 * Builds a launcher home screen: transform makes a two-page ViewPager above a bottom card strip,
 * and each page fragment adds clock and date, or weather, plus page dots. Cards come from one app
 * list at fixed indices: 0 and 1 plus settings and more-apps columns in the strip, 3 to 10 on the
 * first page, 11 to 18 on the second. Views and settings are shared through static fields, so
 * settings must be set before transform and each container must exist before its cards are built;
 * the first page's onCreateView starts that building, from the cache or after a background load.
 */
package app.launcher.pages;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.weather.AppsLabelView;
import app.weather.ClockView;
import app.weather.DateView;
import app.weather.SettingsView;
import app.weather.WeatherView;

import app.indicator.DotIndicatorView;

import ui.circle.CircleView;

import app.data.AppCache;
import app.data.AppUtils;
import app.data.CardParams;
import app.data.DataLoader;
import app.data.Preferences;
import app.data.ViewTransformer;
import app.data.WidgetState;

import store.AppStore;

import layout.LayoutUtils;

import model.AppInfo;
import v4.AppLoader;

import com.lw.bpearl.launcher.Launcher;
import com.lw.bpearl.launcher.R;
import com.lw.bpearl.launcher.customkeyboard.CustomKeyboardView1;
import com.lw.bpearl.launcher.customkeyboard.CustomKeyboardView2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LauncherHomePage extends ViewTransformer {
  /**
   * Bottom strip filled by buildTopRow; each transform replaces it, so the static builders add
   * only to the newest strip.
   */
  public static RelativeLayout cardContainer;
  /**
   * Taken from AppStore.getInstance in the constructor and used by LoadAppsTask to load the stored
   * app list.
   */
  public static AppStore appStore;
  /**
   * Passed to every createAppView call and to the weather view; each createCardParams copy throws
   * NullPointerException while it is null.
   */
  public static Preferences cardConfig;
  /**
   * Source of screen size, color, spacing, typeface, card style and the pager; nothing in this
   * class assigns it, so it must be set before transform runs or any page is built.
   */
  public static WidgetState settings;
  /**
   * Must be a FragmentActivity, because transform casts it to reach the fragment manager; it is
   * also the context of the strip's views and of the settings click.
   */
  public static Context appContext;
  public static Activity hostActivity;
  /**
   * Root returned by the newest transform; unlike the statics above, each instance keeps its own.
   */
  public RelativeLayout rootLayout;

  /**
   * Writes into static fields, so constructing another page replaces the values seen by every
   * fragment and listener.
   */
  public LauncherHomePage(Context context, Activity activity, Preferences cfg) {
    appContext = context;
    hostActivity = activity;
    cardConfig = cfg;
    appStore = AppStore.getInstance();
  }

  /**
   * Ignores the passed view and builds a new root on each call; the strip's height is a quarter of
   * the width, 270 for width 1080, and the pager takes what is left.
   */
  @Override
  public RelativeLayout transform(RelativeLayout view) {
    rootLayout = new RelativeLayout(appContext);
    int screenWidth = settings.width;
    int screenHeight = settings.height;
    rootLayout.setLayoutParams(new LayoutParams(screenWidth, LayoutParams.MATCH_PARENT));

    // Both keyboards take the current theme color before any page is built.
    CustomKeyboardView1.setColor(settings.colorHex);
    CustomKeyboardView2.setColor(settings.colorHex);

    int cardHeight = screenWidth / 4;

    // Vertical stack with the weighted pager first and the fixed-height strip second, so the strip
    // ends up below the pages.
    LinearLayout primaryLayout = new LinearLayout(appContext);
    primaryLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenHeight));
    primaryLayout.setBackgroundColor(Color.TRANSPARENT);
    primaryLayout.setOrientation(LinearLayout.VERTICAL);
    rootLayout.addView(primaryLayout);

    ViewPager appsPager = new ViewPager(appContext);
    LinearLayout.LayoutParams pagerParams =
        new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
    appsPager.setLayoutParams(pagerParams);
    appsPager.setId(View.generateViewId());
    // The "#00" prefix sets alpha to zero, so the pager is fully transparent; colorHex must be six
    // hex digits or parseColor throws IllegalArgumentException.
    appsPager.setBackgroundColor(Color.parseColor("#00" + settings.colorHex));
    primaryLayout.addView(appsPager);

    cardContainer = new RelativeLayout(appContext);
    LayoutParams cardParams = new LayoutParams(screenWidth, cardHeight);
    cardContainer.setLayoutParams(cardParams);
    cardParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    cardContainer.setBackgroundColor(Color.parseColor("#00" + settings.colorHex));
    primaryLayout.addView(cardContainer);

    // The cast throws ClassCastException unless appContext is a FragmentActivity.
    HomePagerAdapter pagerAdapter =
        new HomePagerAdapter(((FragmentActivity) appContext).getSupportFragmentManager());
    appsPager.setCurrentItem(0);
    // With only two pages this limit keeps both fragments alive while swiping, so neither page
    // view is destroyed and rebuilt.
    appsPager.setOffscreenPageLimit(2);
    appsPager.setAdapter(pagerAdapter);

    return rootLayout;
  }

  /**
   * Needs cardContainer from transform and at least two apps; fills four slots, app cards for
   * indices 0 and 1, then hand-built settings and more-apps columns. Calling it again adds another
   * set of views and listener registrations rather than replacing the first.
   */
  public static void buildTopRow(List<AppInfo> apps) {
    // cardGap is the gap between cards, 6% of the width; four cards plus five gaps fill the row.
    // For width 1080 the gap is 64, the card 190 and the cell height 256 (190 × 1.35, truncated).
    int cardGap = settings.width * 6 / 100;
    int cardWidth = (settings.width - cardGap * 5) / 4;
    int cardHeight = cardWidth * 135 / 100;
    // RelativeLayout rules shared by every card of this row
    int[] cardRules = {RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_VERTICAL};
    int cardTransparency = 70;

    // The first slot starts one gap from the left edge.
    CardParams params =
        createCardParams(
            cardWidth,
            cardHeight,
            true,
            cardGap,
            0,
            2,
            cardRules,
            cardTransparency);
    cardContainer.addView(
        AppUtils.createAppView(
            appContext, hostActivity, apps.get(0), params, 1, cardConfig));

    // Slot two starts after one card and two gaps: 190 + 128 = 318 for width 1080.
    params =
        createCardParams(
            cardWidth,
            cardHeight,
            true,
            cardWidth + cardGap * 2,
            0,
            2,
            cardRules,
            cardTransparency);
    cardContainer.addView(
        AppUtils.createAppView(
            appContext, hostActivity, apps.get(1), params, 1, cardConfig));

    // Slot three is 2 × 190 + 3 × 64 = 572 for width 1080; the settings column is placed there
    // through setX and setY rather than through card parameters.
    float settingsColumnX = cardWidth * 2 + cardGap * 3;
    float settingsColumnY = 0.0f;

    params =
        createCardParams(
            cardWidth,
            cardHeight,
            true,
            (int) settingsColumnX,
            (int) settingsColumnY,
            2,
            cardRules,
            cardTransparency);

    // Built by hand rather than by createAppView: a vertical LinearLayout stacks the circle over
    // the label.
    LinearLayout settingsColumn = new LinearLayout(appContext);
    // One cell tall: a cardWidth circle on top and a cardHeight minus cardWidth label below it.
    LayoutParams columnParams = new LayoutParams(cardWidth, cardHeight);
    settingsColumn.setLayoutParams(columnParams);
    // These match cardRules.
    columnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    columnParams.addRule(RelativeLayout.CENTER_VERTICAL);
    settingsColumn.setOrientation(LinearLayout.VERTICAL);
    settingsColumn.setX(settingsColumnX);
    settingsColumn.setY(settingsColumnY);
    cardContainer.addView(settingsColumn);

    // Square of cardWidth on each side, drawn in the theme color, holding the settings icon.
    CircleView topCircle =
        new CircleView(appContext, cardWidth, cardWidth, settings.colorHex);
    LayoutParams circleParams = new LayoutParams(cardWidth, cardWidth);
    topCircle.setLayoutParams(circleParams);
    circleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    topCircle.setBackgroundColor(Color.TRANSPARENT);
    settingsColumn.addView(topCircle);

    // Registered with the shared data loader, as are the settings label, the second circle and the
    // apps label further down.
    Launcher.dataLoader.addListener(topCircle);

    // 90% of the circle, 171 px when cardWidth is 190.
    int iconSize = cardWidth * 90 / 100;

    ImageView settingsIcon = new ImageView(appContext);
    LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
    settingsIcon.setLayoutParams(iconParams);
    iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    settingsIcon.setImageResource(R.drawable.settings);

    // Padding sits inside the 171 px box, so with spacing 10 the drawn image gets 171 − 40 = 131
    // px.
    int iconPadding = settings.spacing * 2;
    settingsIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);

    topCircle.addView(settingsIcon);
    // Only the icon, not the whole column, reacts to a tap.
    settingsIcon.setOnClickListener(new SettingsClickListener());

    // The label fills the column's remaining height, cardHeight − cardWidth, 66 px for width 1080;
    // cardWidth × 100 / 100 equals cardWidth.
    SettingsView settingsView =
        new SettingsView(
            appContext,
            cardWidth * 100 / 100,
            cardHeight - cardWidth,
            settings.colorHex,
            settings.typeface);
    LayoutParams settingsViewParams =
        new LayoutParams(
            cardWidth * 100 / 100, cardHeight - cardWidth);
    settingsView.setLayoutParams(settingsViewParams);
    settingsViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    settingsView.setGravity(Gravity.CENTER);
    settingsView.setBackgroundColor(Color.TRANSPARENT);
    settingsColumn.addView(settingsView);

    Launcher.dataLoader.addListener(settingsView);

    // Slot four follows one card and one gap after slot three: 572 + 190 + 64 = 826, leaving a 64
    // px gap to the 1080 edge.
    float moreAppsColumnX = settingsColumnX + cardWidth + cardGap;
    float moreAppsColumnY = 0.0f;

    // Same construction as the settings column, with the more-apps icon and the apps label.
    LinearLayout moreAppsColumn = new LinearLayout(appContext);
    columnParams = new LayoutParams(cardWidth, cardHeight);
    moreAppsColumn.setLayoutParams(columnParams);
    columnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    columnParams.addRule(RelativeLayout.CENTER_VERTICAL);
    moreAppsColumn.setOrientation(LinearLayout.VERTICAL);
    moreAppsColumn.setX(moreAppsColumnX);
    moreAppsColumn.setY(moreAppsColumnY);
    cardContainer.addView(moreAppsColumn);

    CircleView bottomCircle =
        new CircleView(appContext, cardWidth, cardWidth, settings.colorHex);
    circleParams = new LayoutParams(cardWidth, cardWidth);
    bottomCircle.setLayoutParams(circleParams);
    circleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    moreAppsColumn.addView(bottomCircle);
    bottomCircle.setBackgroundColor(Color.TRANSPARENT);

    Launcher.dataLoader.addListener(bottomCircle);

    ImageView moreAppsIcon = new ImageView(appContext);
    iconParams = new LayoutParams(iconSize, iconSize);
    moreAppsIcon.setLayoutParams(iconParams);
    iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    moreAppsIcon.setImageResource(R.drawable.moreapps);
    // Larger padding than the settings icon's: spacing × 5 / 2 gives 25 for spacing 10, and
    // integer division drops the half for odd spacing, 17 for 7.
    iconPadding = settings.spacing * 5 / 2;
    moreAppsIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
    bottomCircle.addView(moreAppsIcon);

    // A tap switches the settings pager to item 3 through ShowAppsPageListener.
    moreAppsIcon.setOnClickListener(new ShowAppsPageListener());

    AppsLabelView appsLabelView =
        new AppsLabelView(
            appContext,
            cardWidth,
            cardHeight - cardWidth,
            settings.colorHex,
            settings.typeface);

    // Same height as the settings label, so both columns line up.
    LayoutParams txtParams = new LayoutParams(cardWidth, cardHeight - cardWidth);
    appsLabelView.setLayoutParams(txtParams);
    txtParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    appsLabelView.setGravity(Gravity.CENTER);
    appsLabelView.setBackgroundColor(Color.TRANSPARENT);
    moreAppsColumn.addView(appsLabelView);

    Launcher.dataLoader.addListener(appsLabelView);
  }

  /**
   * Builds card parameters with fixed 90% scaling, white text, label and icon shown, and one
   * transparency for both card and label. The rules array is stored as is, so cards built from
   * the same array share it. Throws NullPointerException when cardConfig is unset. The nested
   * fragments hold identical copies of this method; change them together.
   */
  public static CardParams createCardParams(
      int width, int height, boolean isRound, int xPos, int yPos, int layoutParam, int[] rules, int transparency) {
    CardParams params = new CardParams();
    params.width = width;
    params.height = height;
    Objects.requireNonNull(cardConfig);
    // Spacing, card style, typeface and color are read from settings at call time, so cards built
    // after a settings change pick up the new values.
    params.spacing = LauncherHomePage.settings.spacing;
    params.widthPercent = 90;
    params.heightPercent = 90;
    params.transparency = transparency;
    params.cardStyle = settings.cardStyle;
    // Text color is six hex digits without '#', the same form as colorHex.
    params.textColor = "FFFFFF";
    params.typeface = settings.typeface;
    params.colorHex = settings.colorHex;
    params.round = isRound;
    params.x = xPos;
    params.y = yPos;
    params.labelTransparency = transparency;
    params.rules = rules;
    params.showLabel = true;
    params.showIcon = true;
    return params;
  }

  /**
   * Two pages; getItem makes a new fragment on every call, the clock page for position 0 and the
   * weather page for any other position.
   */
  public class HomePagerAdapter extends FragmentStatePagerAdapter {
    public HomePagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      return 2;
    }

    @Override
    public Fragment getItem(int position) {
      return position == 0 ? new AppsFirstPageFragment() : new AppsSecondPageFragment();
    }
  }

  /**
   * Static fields hold the newest page view, context and activity, so the static card builders and
   * LoadAppsTask always work on the most recently created first page.
   */
  public static class AppsFirstPageFragment extends Fragment {
    public static RelativeLayout pageContainer;
    public static Context pageContext;
    public static Activity pageActivity;
    public String colorHex;


    /**
     * Declared here, this copy is the one the unqualified calls in addAppCardsFirstPage resolve
     * to.
     */
    public static CardParams createCardParams(
        int width,
        int height,
        boolean isRound,
        int xPos,
        int yPos,
        int layoutParam,
        int[] rules,
        int transparency) {
      CardParams params = new CardParams();
      params.width = width;
      params.height = height;
      Objects.requireNonNull(cardConfig);
      params.spacing = settings.spacing;
      params.widthPercent = 90;
      params.heightPercent = 90;
      params.transparency = transparency;
      params.cardStyle = settings.cardStyle;
      params.textColor = "FFFFFF";
      params.typeface = settings.typeface;
      params.colorHex = settings.colorHex;
      params.round = isRound;
      params.x = xPos;
      params.y = yPos;
      params.labelTransparency = transparency;
      params.rules = rules;
      params.showLabel = true;
      params.showIcon = true;
      return params;
    }

    /**
     * Needs pageContainer from onCreateView and at least 11 apps; puts indices 3 to 6 in the first
     * row and 7 to 10 in the second, on the strip's four column positions, 64, 318, 572 and 826
     * for width 1080.
     */
    public static void addAppCardsFirstPage(List<AppInfo> apps) {
      int cardGap = settings.width * 6 / 100;
      int cardWidth = (settings.width - cardGap * 5) / 4;
      int cardHeight = cardWidth * 135 / 100;
      int[] cardRules = new int[] {RelativeLayout.ALIGN_PARENT_BOTTOM};
      int cardTransparency = 70;
      int cardColumn1 = cardGap;
      int cardColumn2 = cardWidth + cardGap * 2;
      int cardColumn3 = cardWidth * 2 + cardGap * 3;
      int cardColumn4 = cardWidth * 3 + cardGap * 4;
      // One card height plus a twelfth of it, negated: −(256 + 21) = −277 for width 1080; it feeds
      // the second row's offset below.
      int cardRow2 = (-cardHeight) - cardHeight / 12;

      // First-row y is minus 5% of the screen height, −96 for height 1920; the division truncates
      // toward zero.
      CardParams cardParams =
          createCardParams(
              cardWidth,
              cardHeight,
              true,
              cardColumn1,
              (-settings.height) * 5 / 100,
              1,
              cardRules,
              cardTransparency);
      pageContainer.addView(
          AppUtils.createAppView(
              pageContext,
              pageActivity,
              apps.get(3),
              cardParams,
              2,
              cardConfig));
      cardParams =
          createCardParams(
              cardWidth,
              cardHeight,
              true,
              cardColumn2,
              (-settings.height) * 5 / 100,
              1,
              cardRules,
              cardTransparency);
      pageContainer.addView(
          AppUtils.createAppView(
              pageContext,
              pageActivity,
              apps.get(4),
              cardParams,
              2,
              cardConfig));
      cardParams =
          createCardParams(
              cardWidth,
              cardHeight,
              true,
              cardColumn3,
              (-settings.height) * 5 / 100,
              1,
              cardRules,
              cardTransparency);
      pageContainer.addView(
          AppUtils.createAppView(
              pageContext,
              pageActivity,
              apps.get(5),
              cardParams,
              2,
              cardConfig));
      cardParams =
          createCardParams(
              cardWidth,
              cardHeight,
              true,
              cardColumn4,
              (-settings.height) * 5 / 100,
              1,
              cardRules,
              cardTransparency);
      pageContainer.addView(
          AppUtils.createAppView(
              pageContext,
              pageActivity,
              apps.get(6),
              cardParams,
              2,
              cardConfig));
      // Computed once through LayoutUtils.scaledOffset from the height, 5, 100 and cardRow2, and
      // shared by all four cards of the second row.
      int cardRow2Y =
          LayoutUtils.scaledOffset(settings.height, 5, 100, cardRow2);
      cardParams =
          createCardParams(
              cardWidth,
              cardHeight,
              true,
              cardColumn1,
              cardRow2Y,
              1,
              cardRules,
              cardTransparency);
      pageContainer.addView(
          AppUtils.createAppView(
              pageContext,
              pageActivity,
              apps.get(7),
              cardParams,
              2,
              cardConfig));
      cardParams =
          createCardParams(
              cardWidth,
              cardHeight,
              true,
              cardColumn2,
              cardRow2Y,
              1,
              cardRules,
              cardTransparency);
      pageContainer.addView(
          AppUtils.createAppView(
              pageContext,
              pageActivity,
              apps.get(8),
              cardParams,
              2,
              cardConfig));
      cardParams =
          createCardParams(
              cardWidth,
              cardHeight,
              true,
              cardColumn3,
              cardRow2Y,
              1,
              cardRules,
              cardTransparency);
      pageContainer.addView(
          AppUtils.createAppView(
              pageContext,
              pageActivity,
              apps.get(9),
              cardParams,
              2,
              cardConfig));
      cardParams =
          createCardParams(
              cardWidth,
              cardHeight,
              true,
              cardColumn4,
              cardRow2Y,
              1,
              cardRules,
              cardTransparency);
      pageContainer.addView(
          AppUtils.createAppView(
              pageContext,
              pageActivity,
              apps.get(10),
              cardParams,
              2,
              cardConfig));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
    }

    /**
     * Builds the page and then starts card building; it reads settings, so settings must be set
     * before the pager creates this fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      int width = settings.width;
      int height = settings.height;
      Objects.requireNonNull(settings);
      colorHex = settings.colorHex;

      pageContext = getContext();
      pageActivity = getActivity();

      pageContainer = new RelativeLayout(pageContext);
      pageContainer.setLayoutParams(new LayoutParams(width, height));
      pageContainer.setBackgroundColor(Color.TRANSPARENT);
      // Returning false leaves the long click unconsumed after Launcher.onHomeLongClick runs.
      pageContainer.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
          Launcher.onHomeLongClick();
          return false;
        }
      });

      // Clock is half plus a tenth of the width, 540 + 108 = 648 for width 1080, and 15% of the
      // height, 288 for height 1920.
      int clockWidth = (width / 2)+(width / 10);
      int clockHeight = height * 15 / 100;

      ClockView clockView =
          new ClockView(
              pageContext,
              clockWidth,
              clockHeight, colorHex,
              settings.typeface);
      LayoutParams clockParams = new LayoutParams(clockWidth, clockHeight);
      clockView.setLayoutParams(clockParams);
      clockParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      clockView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
      // Clock top sits 5% down, 96 for height 1920; the date then starts right under it at 96 +
      // 288 = 384.
      clockView.setY(height * 5 / 100);
      pageContainer.addView(clockView);

      // Each new first page replaces the clock view the data loader holds, and the date view below
      // likewise.
      Launcher.dataLoader.clockView = clockView;

      int dateY = (height * 5 / 100) + clockHeight;
      // Date spans the full width and a fifteenth of the height, 128 for 1920.
      int dateHeight = height / 15;

      DateView dateView =
          new DateView(
              pageContext,
              width,
              dateHeight,
              settings.colorHex,
              settings.typeface,
              pageActivity);
      LayoutParams dateParams = new LayoutParams(width, dateHeight);
      dateView.setLayoutParams(dateParams);
      dateView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
      dateView.setY(dateY);
      pageContainer.addView(dateView);

      Launcher.dataLoader.dateView = dateView;


      // Dot row half the width and two spacings tall; this page passes 0 where the second page
      // passes 1.
      RelativeLayout dotContainer =
          new DotIndicatorView(
              pageContext, settings.width / 2, settings.spacing * 2, 2, 0,
              colorHex);

      LayoutParams dotParams = new LayoutParams(settings.width / 2, settings.spacing * 2);
      dotParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      dotParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      // Bottom margin of half a spacing, 5 for spacing 10, keeps the dots off the edge.
      dotParams.setMargins(0, 0, 0, settings.spacing / 2);
      dotContainer.setLayoutParams(dotParams);
      dotContainer.setBackgroundColor(Color.parseColor("#00000000"));
      pageContainer.addView(dotContainer);


      List<AppInfo> apps = AppCache.apps;

      // A cached list is turned into cards at once, the second page's once its view is built
      // after this one. Otherwise loading runs off the main thread and the cards are built in
      // onPostExecute. The cached path needs at least 19 entries, because the second page reads
      // up to index 18.
      if (apps != null && apps.size() != 0) {
        addAppCardsFirstPage(AppCache.apps);
        // The bottom strip is filled from here too, so transform must have built cardContainer
        // before this fragment's view.
        LauncherHomePage.buildTopRow(AppCache.apps);
        pageContainer.post(new Runnable() {
          @Override
          public void run() {
            AppsSecondPageFragment.addAppCardsSecondPage(AppCache.apps);
          }
        });
      } else {
        // The thread pool executor runs the load in parallel rather than queued behind other
        // AsyncTasks on the serial executor.
        new LoadAppsTask(null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      }

      return pageContainer;
    }

    /**
     * Loads the app list off the main thread, then builds every card group on the main thread.
     */
    public static final class LoadAppsTask extends AsyncTask<String, Void, String> {
      public LoadAppsTask(SettingsClickListener settingsClickListener) {
      }

      @Override
      public void onPreExecute() {
      }

      /**
       * Runs on a background thread and writes into the shared AppCache.apps; it uses the first
       * page's static context, so that page must already exist.
       */
      @Override
      public String doInBackground(String... params) {
        AppCache.apps = LauncherHomePage.appStore.loadApps(AppsFirstPageFragment.pageContext);

        // fall back to the default app set when nothing is stored yet
        if (AppCache.apps == null || AppCache.apps.size() <= 0) {
          AppLoader loader = new AppLoader();
          AppCache.apps = loader.loadDefaultApps(AppsFirstPageFragment.pageContext, LauncherHomePage.cardConfig);
        }

        return null;
      }

      @Override
      public void onProgressUpdate(Void[] progress) {
      }

      /**
       * Runs on the main thread after doInBackground; builds the strip, the first page and the
       * second page in that order, so all three containers must exist and the list needs at least
       * 19 entries, or the builders throw IndexOutOfBoundsException.
       */
      @Override
      public void onPostExecute(String result) {
        LauncherHomePage.buildTopRow(AppCache.apps);
        addAppCardsFirstPage(AppCache.apps);
        AppsSecondPageFragment.addAppCardsSecondPage(AppCache.apps);
      }


    }
  }

  /**
   * Second pager page with a weather view and page dots; its cards come from the static builder,
   * and its static fields hold the newest view, context and activity as on the first page.
   */
  public static class AppsSecondPageFragment extends Fragment {
    public static RelativeLayout pageContainer;
    public static Context pageContext;
    public static Activity pageActivity;

    public int pageWidth;
    /**
     * Same grid as the first page, with the same columns and row offsets, filling indices 11 to 14
     * and 15 to 18; needs pageContainer from onCreateView and at least 19 apps.
     */
    public static void addAppCardsSecondPage(List<AppInfo> apps) {
      int cardGap = settings.width * 6 / 100;
      int cardWidth = (settings.width - cardGap * 5) / 4;
      int cardHeight = cardWidth * 135 / 100;
      int[] cardRules = new int[] {RelativeLayout.ALIGN_PARENT_BOTTOM};
      int cardTransparency = 70;
      int cardColumn1 = cardGap;
      int cardColumn2 = cardWidth + cardGap * 2;
      int cardColumn3 = cardWidth * 2 + cardGap * 3;
      int cardColumn4 = cardWidth * 3 + cardGap * 4;
      int cardRow2 = (-cardHeight) - cardHeight / 12;

      CardParams cardParams =
          createCardParams(
              cardWidth,
              cardHeight,
              true,
              cardColumn1,
              (-settings.height) * 5 / 100,
              1,
              cardRules,
              cardTransparency);
      pageContainer.addView(
          AppUtils.createAppView(
              pageContext,
              pageActivity,
              apps.get(11),
              cardParams,
              2,
              cardConfig));
      cardParams =
          createCardParams(
              cardWidth,
              cardHeight,
              true,
              cardColumn2,
              (-settings.height) * 5 / 100,
              1,
              cardRules,
              cardTransparency);
      pageContainer.addView(
          AppUtils.createAppView(
              pageContext,
              pageActivity,
              apps.get(12),
              cardParams,
              2,
              cardConfig));
      cardParams =
          createCardParams(
              cardWidth,
              cardHeight,
              true,
              cardColumn3,
              (-settings.height) * 5 / 100,
              1,
              cardRules,
              cardTransparency);
      pageContainer.addView(
          AppUtils.createAppView(
              pageContext,
              pageActivity,
              apps.get(13),
              cardParams,
              2,
              cardConfig));
      cardParams =
          createCardParams(
              cardWidth,
              cardHeight,
              true,
              cardColumn4,
              (-settings.height) * 5 / 100,
              1,
              cardRules,
              cardTransparency);
      pageContainer.addView(
          AppUtils.createAppView(
              pageContext,
              pageActivity,
              apps.get(14),
              cardParams,
              2,
              cardConfig));
      int cardRow2Y =
          LayoutUtils.scaledOffset(settings.height, 5, 100, cardRow2);
      cardParams =
          createCardParams(
              cardWidth,
              cardHeight,
              true,
              cardColumn1,
              cardRow2Y,
              1,
              cardRules,
              cardTransparency);
      pageContainer.addView(
          AppUtils.createAppView(
              pageContext,
              pageActivity,
              apps.get(15),
              cardParams,
              2,
              cardConfig));
      cardParams =
          createCardParams(
              cardWidth,
              cardHeight,
              true,
              cardColumn2,
              cardRow2Y,
              1,
              cardRules,
              cardTransparency);
      pageContainer.addView(
          AppUtils.createAppView(
              pageContext,
              pageActivity,
              apps.get(16),
              cardParams,
              2,
              cardConfig));
      cardParams =
          createCardParams(
              cardWidth,
              cardHeight,
              true,
              cardColumn3,
              cardRow2Y,
              1,
              cardRules,
              cardTransparency);
      pageContainer.addView(
          AppUtils.createAppView(
              pageContext,
              pageActivity,
              apps.get(17),
              cardParams,
              2,
              cardConfig));
      cardParams =
          createCardParams(
              cardWidth,
              cardHeight,
              true,
              cardColumn4,
              cardRow2Y,
              1,
              cardRules,
              cardTransparency);
      pageContainer.addView(
          AppUtils.createAppView(
              pageContext,
              pageActivity,
              apps.get(18),
              cardParams,
              2,
              cardConfig));
    }

    /**
     * The copy that addAppCardsSecondPage's unqualified calls resolve to.
     */
    public static CardParams createCardParams(
        int width,
        int height,
        boolean isRound,
        int xPos,
        int yPos,
        int layoutParam,
        int[] rules,
        int transparency) {
      CardParams params = new CardParams();
      params.width = width;
      params.height = height;
      Objects.requireNonNull(cardConfig);
      params.spacing = settings.spacing;
      params.widthPercent = 90;
      params.heightPercent = 90;
      params.transparency = transparency;
      params.cardStyle = settings.cardStyle;
      params.textColor = "FFFFFF";
      params.typeface = settings.typeface;
      params.colorHex = settings.colorHex;
      params.round = isRound;
      params.x = xPos;
      params.y = yPos;
      params.labelTransparency = transparency;
      params.rules = rules;
      params.showLabel = true;
      params.showIcon = true;
      return params;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
    }

    /**
     * Reads settings for size and colors; pageWidth keeps the screen width for the weather view
     * and container sizes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      int screenWidth = settings.width;
      pageWidth = screenWidth;
      int screenHeight = settings.height;
      String colorHex = settings.colorHex;
      pageContext = getContext();
      pageActivity = getActivity();
      pageContainer = new RelativeLayout(pageContext);
      pageContainer.setLayoutParams(new LayoutParams(pageWidth, screenHeight));
      pageContainer.setBackgroundColor(Color.parseColor("#00" + colorHex));
      // As on the first page, the long click is handed to Launcher.onHomeLongClick and left
      // unconsumed.
      pageContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
              Launcher.onHomeLongClick();
              return false;
            }
          });


      // Weather view is the width minus two spacings and half the width tall, 1060 by 540 for
      // width 1080 and spacing 10.
      RelativeLayout weatherView =
          new WeatherView(
              pageContext,
              pageWidth - settings.spacing * 2,
              pageWidth / 2,
              settings.typeface,
              settings.colorHex,
              cardConfig);

      LayoutParams containerParams =
          new LayoutParams(
              pageWidth - settings.spacing * 2, pageWidth / 2);
      // Alpha 00 makes this background fully transparent.
      weatherView.setBackgroundColor(Color.parseColor("#00FF0000"));
      weatherView.setLayoutParams(containerParams);
      containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      pageContainer.addView(weatherView);

      DataLoader dataLoader = Launcher.dataLoader;
      // fontList is created on first use; each new second page appends another weather view, and
      // the raw List cast lets it be added whatever element type fontList declares.
      if (dataLoader.fontList == null) {
        dataLoader.fontList = new ArrayList<>();
      }
      ((List) dataLoader.fontList).add(weatherView);

      // Dot row like the first page's, with 1 in place of 0.
      RelativeLayout dotContainer =
          new DotIndicatorView(
              pageContext,
              settings.width / 2,
              settings.spacing * 2,
              2,
              1,
              colorHex);

      LayoutParams dotParams = new LayoutParams(
          settings.width / 2, settings.spacing * 2);
      dotParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      dotParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      dotParams.setMargins(0, 0, 0, settings.spacing / 2);
      dotContainer.setLayoutParams(dotParams);
      dotContainer.setBackgroundColor(Color.parseColor("#00000000"));
      pageContainer.addView(dotContainer);



      return pageContainer;
    }
  }
}
