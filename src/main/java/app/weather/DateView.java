/*
 * Draws the weekday, month and day as one centred line across the middle of the view. A tap in the
 * middle half opens the first installed app from a fixed list of calendar packages. The
 * constructor installs the touch handling and, when a size is given, builds the paint and text
 * path and posts one DateViewRefresher, which calls refreshDate and then invalidate. refreshDate
 * fills the three text fields that onDraw joins, and downX, downY, longPressed and cancelled carry
 * one gesture's state between callbacks.
 */
package app.weather;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lw.bpearl.launcher.Launcher;

import app.data.AppUtils;
import app.data.GestureListener;
import app.data.LaunchTarget;
import listener.ListenerHolder;

import java.util.LinkedHashMap;
import java.util.Map;

public class DateView extends RelativeLayout implements ListenerHolder {
    public float downX, downY;
    public boolean longPressed, cancelled;
    public float textOffset;
    public String colorHex;
    public Typeface typeface;
    public TextPaint textPaint;
    public Path textPath;
    public String dayText = "", monthText = "", weekdayText = "";

    public DateView(Context context, final int width, final int height, String colorHex,
                    Typeface typeface, final Activity activity) {
        super(context);
        this.typeface = typeface;
        this.colorHex = colorHex;
        this.setOnTouchListener(new GestureListener(context) {
            @Override
            public void onLongPressed() {
                longPressed = true;
                Launcher.onWidgetLongPress();
            }

            @Override
            public void onCancelled() {
                cancelled = true;
            }

            @Override
            public void handleTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                    longPressed = false;
                    cancelled = false;
                } else if (action == MotionEvent.ACTION_UP) {
                    float x = event.getX();
                    float y = event.getY();
                    // A click needs no long press or cancel since DOWN and at most 80 px of
                    // movement on each axis.
                    final boolean isClick =
                            !longPressed
                                    && !cancelled
                                    && !(Math.abs(downX - x) > 80)
                                    && !(Math.abs(downY - y) > 80);
                    if (isClick) {
                        // Only taps starting in the middle half horizontally count: with width
                        // 400, downX must lie between 100 and 300.
                        if (downX > (width / 4)
                                && downX < width - (width / 4)
                                && downY > 0 && downY < height) {
                            // Open the first installed calendar app
                            LinkedHashMap<String, String> calendarApps = new LinkedHashMap<>();
                            // A LinkedHashMap keeps insertion order, so the packages are tried in
                            // the order they are put here.
                            calendarApps.put("com.google.android.calendar", "Calendar");
                            calendarApps.put("com.android.calendar", "Calendar");
                            calendarApps.put("com.samsung.android.calendar", "Calendar");
                            calendarApps.put("com.bbk.calendar", "Calendar");
                            calendarApps.put("com.xiaomi.calendar", "Calendar");
                            // Any other exception from the lookups or the launch is swallowed, so
                            // a failed tap simply does nothing.
                            try {
                                PackageManager packageManager = context.getPackageManager();
                                for (Map.Entry<String, String> entry : calendarApps.entrySet()) {
                                    String packageName = entry.getKey();
                                    boolean installed = false;
                                    try {
                                        // getPackageInfo throws NameNotFoundException for a
                                        // package that is not installed, which leaves installed
                                        // false and moves on to the next name.
                                        packageManager.getPackageInfo(packageName, 0);
                                        installed = true;
                                    } catch (PackageManager.NameNotFoundException ignored) {
                                    }
                                    if (installed) {
                                        LaunchTarget target = new LaunchTarget();
                                        target.packageName = packageName;
                                        target.isShortcut = false;
                                        AppUtils.launchApp(context, activity, target, null);
                                        // Stops at the first installed package, so at most one app
                                        // is launched even when several are present.
                                        break;
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            }
        });
        if (width != 0 || height != 0) {
            // textOffset keeps the height, and onDraw shifts the text down by a tenth of it.
            this.textOffset = height;
            textPath = new Path();
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setStyle(Paint.Style.FILL);
            // The integer divisions run first: height 90 gives 30 + 9, a text size of 39.
            textPaint.setTextSize((float) (height / 3) + (float) (height / 10));
            textPath = new Path();
            // The path is a horizontal line at half the height spanning the full width, and CENTER
            // alignment centres the text on it.
            textPath.moveTo(0, (float) (height / 2));
            textPath.lineTo((float) width, (float) (height / 2));
            final Handler handler = new Handler();
            handler.postDelayed(new DateViewRefresher(this), 350L);
        }
    }

    public void refreshDate() {
        // Each field is formatted separately from the current moment, using the patterns EEEE,
        // MMMM and dd.
        weekdayText = AppUtils.formatNow("EEEE");
        monthText = AppUtils.formatNow("MMMM");
        dayText = AppUtils.formatNow("dd");
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setTypeface(typeface);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // colorHex is stored without a leading '#', and Color.parseColor throws
        // IllegalArgumentException if the joined string is not a valid colour.
        textPaint.setColor(Color.parseColor(new StringBuilder("#").append(colorHex).toString()));
        // The parts are joined as weekday, comma, month and day, and drawn textOffset / 10 below
        // the path: with height 90 that is 9 px.
        canvas.drawTextOnPath(this.weekdayText + ", " + monthText + " " + dayText, textPath, 0, textOffset / 10, textPaint);
    }
}
