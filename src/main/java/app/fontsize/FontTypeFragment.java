/*
 * Builds the font type page: a sample-text panel on top and, below it, a scrollable grid with one
 * button per bundled asset font, each labelled in its own font and showing a check mark when its
 * asset path equals the saved font name. onCreateView sets up the fields, then adds the panel and
 * the grid from buildFontList to backgroundLayout in that order. A button tap saves the asset path
 * as the font-name preference, asks the launcher to refresh its font, restyles the sample text and
 * swaps in a freshly built grid. buildFontList reads context, sizes, settings, colors and the two
 * view fields, so it must not run before onCreateView has set them.
 */
package app.fontsize;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lw.bpearl.launcher.Launcher;

import app.data.AppUtils;
import app.data.Preferences;
import app.data.ResourceLoader;

import base.BaseFragment;
import app.layout.ColorResolver;

import java.util.ArrayList;
import java.util.List;

public class FontTypeFragment extends BaseFragment {
    /**
     * unitSize is screenWidth / 60, for example 18 px on a 1080 px wide screen, and scales most
     * padding, margins and offsets on this page.
     */
    public int screenWidth, screenHeight, unitSize;
    public Launcher launcher;
    public Context context;
    public Preferences settings;
    public Typeface typeface;
    public int textSize;
    /**
     * Six-digit hex strings without '#'; each use adds the prefix before Color.parseColor or
     * passes them to AppUtils as they are.
     */
    public String textColor, iconColor, lineColor;

    /**
     * Kept as fields because click listeners created in buildFontList restyle the sample text and
     * replace the grid inside this layout later.
     */
    public TextView sampleTextView;
    public LinearLayout backgroundLayout;
    public ResourceLoader stringResolver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fontTypeView = inflater.inflate(com.lw.bpearl.launcher.R.layout.font_type, container, false);
        AppUtils.applyWindowInsets(fontTypeView);

        // Both fields come from getActivity(); the cast below needs that host to be a Launcher.
        context = getActivity();
        launcher = (Launcher) getActivity();

        // Sizes come from the activity's display metrics, so the page is sized to the full screen,
        // not to the pager.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        unitSize = screenWidth / 60;

        settings = launcher.preferences;
        stringResolver = launcher.resourceLoader;
        textSize = settings.getFontSize();
        typeface = settings.getTypeface();

        String backColor;
        // Dark mode gives a black page with white text and grey icons; otherwise white with black
        // text and icons. backColor stays local because only the page background uses it.
        if (settings.isDarkMode()) {
            backColor = "000000";
            textColor = "FFFFFF";
            iconColor = "D3D3D3";
            lineColor = "282828";
        } else {
            backColor = "FFFFFF";
            textColor = "000000";
            iconColor = "000000";
            lineColor = "E8E8E8";
        }

        backgroundLayout = (LinearLayout) fontTypeView.findViewById(com.lw.bpearl.launcher.R.id.fontTypeBackground);
        backgroundLayout.setBackgroundColor(Color.parseColor("#" + backColor));

        RelativeLayout layout = new RelativeLayout(context);
        // Panel height is half the screen minus a twelfth, each divided separately: 2400 px tall
        // gives 1200 - 200 = 1000 px.
        layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (screenHeight / 2) - (screenHeight / 12)));
        layout.setBackgroundColor(Color.TRANSPARENT);

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(textLayout);
        layout.setPadding(unitSize, unitSize, unitSize, unitSize);
        textLayout.setOrientation(LinearLayout.VERTICAL);

        sampleTextView = new TextView(context);
        sampleTextView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textLayout.addView(sampleTextView);
        sampleTextView.setPadding(unitSize * 2, unitSize * 3, unitSize * 2, unitSize * 2);
        sampleTextView.setText(stringResolver.getString(com.lw.bpearl.launcher.R.string.sample_text));
        // Adds 10 dp of extra spacing, converted to pixels for this display, and a 0.8 line-height
        // multiplier.
        sampleTextView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()), 0.8f);
        sampleTextView.setGravity(Gravity.CENTER);
        AppUtils.styleText(sampleTextView, 22, textSize, textColor, typeface, Typeface.NORMAL);
        // Unlimited lines let the whole sample text wrap; the click handler sets this again after
        // restyling.
        sampleTextView.setMaxLines(Integer.MAX_VALUE);

        RelativeLayout line = new RelativeLayout(context);
        // The divider is unitSize / 6 pixels tall: 3 px at 1080 px wide, but 0 px on a 320 px
        // screen where unitSize is 5.
        RelativeLayout.LayoutParams lineParam = new RelativeLayout.LayoutParams(screenWidth, unitSize / 6);
        line.setLayoutParams(lineParam);
        lineParam.setMargins(0, unitSize * 3, 0, 0);
        line.setBackgroundColor(Color.parseColor("#" + lineColor));
        layout.addView(line);

        // The rule is added to the params object already attached to the line, so it still applies
        // at layout.
        lineParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The panel becomes child 0 and the grid child 1; the click handler replaces the grid by
        // that index.
        backgroundLayout.addView(layout);
        backgroundLayout.addView(buildFontList());

        return fontTypeView;
    }

    /**
     * Returns a new view tree on every call; its height is half the screen minus an eighth, for
     * example 1200 - 300 = 900 px on a 2400 px tall screen.
     */
    public final RelativeLayout buildFontList() {
        RelativeLayout mainLayout = new RelativeLayout(context);
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, (screenHeight / 2) - (screenHeight / 8)));
        mainLayout.setBackgroundColor(Color.TRANSPARENT);

        // Each asset path serves three roles: it loads the typeface, it is stored as the font-name
        // preference on tap, and it is compared with the saved name for the check mark. List order
        // sets the label numbers.
        final List<String> fontNames = new ArrayList<>();
        fontNames.add("fonts/FjallaOne-Regular.ttf");
        fontNames.add("fonts/Metropolis-Light.otf");

        fontNames.add("fonts/Alata-Regular.ttf");
        fontNames.add("fonts/DancingScript-VariableFont_wght.ttf");

        fontNames.add("fonts/Norican-Regular.ttf");
        fontNames.add("fonts/PathwayGothicOne-Regular.ttf");

        fontNames.add("fonts/zy.ttf");
        fontNames.add("fonts/digital.ttf");

        RelativeLayout fontListLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams fontListLayoutParam = new RelativeLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        fontListLayout.setBackgroundColor(Color.TRANSPARENT);
        fontListLayout.setLayoutParams(fontListLayoutParam);
        mainLayout.addView(fontListLayout);

        ScrollView scrollView = new ScrollView(context);
        LinearLayout.LayoutParams scrollParam = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(scrollParam);
        scrollView.setPadding(0, 0, 0, 0);
        scrollView.setY(unitSize);
        scrollView.setBackgroundColor(Color.TRANSPARENT);
        fontListLayout.addView(scrollView);

        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(linearLayoutParam);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        scrollView.addView(linearLayout);

        RelativeLayout cellLayout;
        LinearLayout rowLayout;
        // Label counter starting at 1, advanced only when a cell is built, so the eight cells read
        // "font 1" to "font 8" after the font string.
        int fontCount = 1;

        RelativeLayout.LayoutParams params;
        ImageView check;

        // Check mark sizing: screenUnit is 108 px at 1080 px wide, giving a 54 px icon placed 108
        // px from the button's top.
        int screenUnit = screenWidth / 10;

        int index = 0;
        // Four rows of up to three font cells each
        for (int i = 0; i < 4; i = i + 1) {
            rowLayout = new LinearLayout(context);
            // Rows are inset by two units on each side; at 1080 px wide a row is 1008 px wide and
            // 12 + 216 = 228 px tall, and setX shifts it right by 36 px.
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - (unitSize * 4), (unitSize * 2 / 3) + (screenWidth / 5)));
            rowLayout.setBackgroundColor(Color.TRANSPARENT);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.addView(rowLayout);
            rowLayout.setX(unitSize * 2);
            // At 1080 px wide each button is 270 + 36 = 306 px wide and 180 px tall, inside a cell
            // 360 - 9 = 351 px wide.
            int buttonWidth = (screenWidth / 4) + (unitSize * 2);
            int cellHeight = screenWidth / 6;

            for (int j = 0; j < 3; j++) {
                // Twelve slots for eight fonts: rows 0 and 1 fill all three cells, row 2 gets two,
                // and row 3 is added empty but still takes its height.
                if (index < fontNames.size()) {
                    cellLayout = new RelativeLayout(context);
                    cellLayout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 3 - (unitSize / 2), cellHeight));
                    rowLayout.addView(cellLayout);
                    cellLayout.setBackgroundColor(Color.TRANSPARENT);

                    final RelativeLayout buttonLayout = new RelativeLayout(context);
                    buttonLayout.setLayoutParams(new RelativeLayout.LayoutParams(buttonWidth, cellHeight));
                    cellLayout.addView(buttonLayout);
                    buttonLayout.setY(0);
                    AppUtils.styleButton(buttonLayout, "00000000", textColor, 2, 5);

                    // Loaded from assets on every build of the grid; Typeface.createFromAsset
                    // throws a RuntimeException if the path is missing. This local shadows the
                    // typeface field.
                    Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontNames.get(index));

                    // Captured by the click listener so each button saves its own path.
                    final String fName = fontNames.get(index);
                    TextView text = new TextView(context);
                    params = new RelativeLayout.LayoutParams(buttonWidth, cellHeight / 2);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    text.setLayoutParams(params);
                    text.setY(unitSize);
                    text.setText(stringResolver.getString(com.lw.bpearl.launcher.R.string.font) + " " + fontCount);
                    text.setGravity(Gravity.CENTER);
                    buttonLayout.addView(text);
                    AppUtils.styleText(text, 15, settings.getFontSize(), textColor, typeface, Typeface.NORMAL);

                    check = new ImageView(context);
                    params = new RelativeLayout.LayoutParams(screenUnit / 2, screenUnit / 2);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.setMargins(0, screenUnit, 0, 0);
                    check.setLayoutParams(params);
                    check.setColorFilter(Color.parseColor(ColorResolver.resolveColor(stringResolver, com.lw.bpearl.launcher.R.drawable.right_check, check, "#").append(iconColor).toString()));

                    // Exact string match against the saved name; INVISIBLE rather than GONE keeps
                    // the icon's space so every button has the same layout.
                    if (fName.equals(settings.getFontName())) {
                        check.setVisibility(View.VISIBLE);
                    } else {
                        check.setVisibility(View.INVISIBLE);
                    }
                    buttonLayout.addView(check);

                    fontCount = fontCount + 1;

                    buttonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The path is stored before the typeface and size are read back, so
                            // settings.getTypeface returns the newly chosen font.
                            settings.putString(com.lw.bpearl.launcher.R.string.pref_key__font_name, fName);

                            Typeface typeface = settings.getTypeface();
                            int textSize = settings.getFontSize();
                            launcher.refreshFont();
                            AppUtils.styleText(sampleTextView, 22, textSize, textColor, typeface, Typeface.NORMAL);
                            sampleTextView.setMaxLines(Integer.MAX_VALUE);

                            // Rebuild the font list so the check mark follows the new selection
                            if (backgroundLayout.getChildAt(0) != null) {
                                // Removing and inserting at index 1 keeps the new grid in the slot
                                // onCreateView gave it, after the sample panel at index 0.
                                backgroundLayout.removeViewAt(1);
                                backgroundLayout.addView(buildFontList(), 1);
                            }
                        }
                    });
                }

                // Advances on every slot, including those past the last font, so slot count and
                // font index stay aligned.
                index++;
            }
        }

        return mainLayout;
    }
}
