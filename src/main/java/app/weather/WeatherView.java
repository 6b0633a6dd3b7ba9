/*
 * Draws a weather card as one custom view: three columns of text near the bottom, a bottom line, a
 * temperature line, a large extra text, a rounded border and three icons, all sized from the
 * constructor's width and height. Callers fill the public text fields, and the view paints
 * whatever they hold on the next onDraw. Theme callbacks swap the typeface, the color or the top
 * texts and then call invalidate. Construction and onLayoutChanged each post a WeatherRefresher to
 * run 350 ms later on a new Handler. One TextPaint and one Path are reused for every element, so
 * each step resets the style and path it needs.
 */
package app.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.widget.RelativeLayout;

import com.lw.bpearl.launcher.R;

import app.data.AppUtils;
import app.data.Preferences;
import ui.callback.ThemeListener;

public class WeatherView extends RelativeLayout implements ThemeListener {
	/**
	 * Hex color digits without a leading '#'; onDraw prepends the '#' before Color.parseColor, so
	 * a value such as "ffffff" is expected, and a string parseColor cannot read makes drawing
	 * throw.
	 */
	public String color = "";
    public String tempValue = "";
	public String leftLabel = "";
	public String midLabel = "";
	public String rightLabel = "";
    public String topLeftText = "";
    public String topMidText = "";
    public String topRightText = "";
    public String bottomText = "";
    public String tempUnit = "";
    public String extraText = "";
    public TextPaint paint;
    public Path path;
    public Drawable cloudIcon;
    public Drawable refreshIcon;
    public Drawable settingsIcon;
    public int width;
    public int height;
    public int columnWidth;
    public int currentTemp;
    /**
     * Base step in pixels, width / 60 with integer division: a 600 px wide view gets 10, which
     * sets stroke width, corner radius, insets and icon sizes.
     */
    public int unit;
    public float downY;
    public float downX;
    public boolean longPressed;
    public CornerPathEffect cornerEffect;
    public Context context;
    public Typeface typeface;
    public Preferences preferences;

    public WeatherView(Context context, int width, int height, Typeface typeface, String color, Preferences preferences){
    	super(context);
		this.context = context;
		this.color = color;
		this.preferences = preferences;
        this.typeface = typeface;
        // Paint, path, icons, the delayed refresh and the touch listener are set up only when at
        // least one dimension is non-zero.
        if(width != 0 || height != 0) {
            this.width = width;
            this.height = height;
            unit = width / 60;
            paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeWidth(unit / 5);
            cornerEffect = new CornerPathEffect(unit);
            path = new Path();
            cloudIcon = this.context.getResources().getDrawable(R.drawable.cloud_white);
            refreshIcon = this.context.getResources().getDrawable(R.drawable.refresh);
            settingsIcon = this.context.getResources().getDrawable(R.drawable.settings);
            Handler h = new Handler();
            WeatherRefresher r = new WeatherRefresher(this);
            h.postDelayed(r, 350);

            setOnTouchListener(new WeatherTouchListener(this, context, width,height));
        }
    }

	@Override
	public void onFontChosen(String fontName, int fontSize, Typeface typeface) {
		this.typeface = typeface;
		invalidate();
	}

	@Override
	public void onTextChanged(String colorHex) {
		this.color = colorHex;
		invalidate();
	}

	@Override
	public void onThemeChanged() {
        topLeftText = AppUtils.dayLabel(1);
        topMidText = AppUtils.dayLabel(2);
        topRightText = AppUtils.dayLabel(3);
		invalidate();
	}

    @Override
    public void onLayoutChanged() {
        Handler h = new Handler();
        WeatherRefresher r = new WeatherRefresher(this);
        h.postDelayed(r, 350);
    }

    @Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#"+color));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(height / 15);
        paint.setTypeface(typeface);
		// Each row splits the width into three equal columns, and CENTER alignment centers each
		// text on its column's segment of the path. For height 300 the top row's baseline is at
		// 225 and the vOffset of -height/30 lifts it to 215, while the label row sits at 250.
		columnWidth = width / 3;
		path.reset();
		path.moveTo(0, height - height/4);
		path.lineTo(columnWidth, height - height/4);
		canvas.drawTextOnPath(topLeftText, path, 0, - height/30, paint);
		path.reset();
		path.moveTo(columnWidth, height - height/4);
		path.lineTo(columnWidth * 2, height - height/4);
		canvas.drawTextOnPath(topMidText, path, 0, - height/30, paint);
		path.reset();
		path.moveTo(columnWidth * 2, height - height/4);
		path.lineTo(columnWidth * 3, height - height/4);
		canvas.drawTextOnPath(topRightText, path, 0, - height/30, paint);
		path.reset();
		path.moveTo(0, height - height/6);
		path.lineTo(columnWidth, height - height/6);
		canvas.drawTextOnPath(leftLabel, path, 0,  0, paint);
		path.reset();
		path.moveTo(columnWidth, height - height/6);
		path.lineTo(columnWidth * 2, height - height/6);
		canvas.drawTextOnPath(midLabel, path, 0,  0, paint);
		path.reset();
		path.moveTo(columnWidth * 2, height - height/6);
		path.lineTo(columnWidth * 3, height - height/6);
		canvas.drawTextOnPath(rightLabel, path, 0,  0, paint);
        // The bottom text and the temperature line start at the left end of their path; the
        // temperature begins unit*2 left of center, e.g. at 280 for width 600 and unit 10.
        paint.setTextAlign(Paint.Align.LEFT);
        path.reset();
        path.moveTo(unit*2, height - height/30);
        path.lineTo(width, height - height/30);
        canvas.drawTextOnPath(bottomText, path, 0,  0, paint);
        path.reset();
        path.moveTo(width/2 - unit*2, height/2);
        path.lineTo(width, height/2);
        canvas.drawTextOnPath("\u00b0" + tempValue + "  " + tempUnit, path, 0,  0, paint);
        // Right alignment ends the large extra text at width/2 - unit*5, left of the temperature
        // line; the height/4 size set here is reset to height/15 at the start of the next onDraw.
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(height/4);
        path.reset();
        path.moveTo(width/10, height/2);
        path.lineTo(width/2 - unit*5, height/2);
        canvas.drawTextOnPath(extraText, path, 0,  0, paint);
		// The border is a closed rectangle inset by unit/4 on every side, with corners rounded by
		// cornerEffect; the effect is cleared afterwards because the same paint draws the next
		// frame's text.
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#"+ color));
        paint.setStrokeWidth(unit/4f);
		paint.setPathEffect(cornerEffect);
		path.reset();
		path.moveTo(unit/4, unit/4);
		path.lineTo(width - unit/4, unit/4);
		path.lineTo(width - unit/4, height - unit/4);
		path.lineTo(unit/4, height - unit/4);
		path.lineTo(unit/4, unit/4);
		canvas.drawPath(path, paint);
		paint.setPathEffect(null);
        // Icons are centered square boxes: the cloud is 8 units wide at half width and a quarter
        // of the height; settings and refresh are 3 units wide at 8% of the height, placed at 5%
        // and 95% across.
        cloudIcon.setBounds(width/2 - unit*4, 25*height/100 - unit*4, width/2+ unit*4, 25*height/100 + unit*4);
        cloudIcon.draw(canvas);
        settingsIcon.setBounds(5*width/100 - unit*3/2, 8*height/100 - unit*3/2, 5*width/100 + unit*3/2, 8*height/100 + unit*3/2);
        settingsIcon.draw(canvas);
        refreshIcon.setBounds(95*width/100 - unit*3/2, 8*height/100 - unit*3/2, 95*width/100+ unit*3/2, 8*height/100 + unit*3/2);
        refreshIcon.draw(canvas);
    }
}
