/*
 * Draws the current hour and minute as one line of text centred on a horizontal path near the
 * bottom of the view, and turns a short tap in its lower part into a request for the system alarms
 * screen. The constructor installs the touch handling and, when a size is given, builds the paint
 * and path and posts one delayed ClockViewRefresher, which calls refreshTime and then invalidate.
 * refreshTime fills hourText and minuteText for onDraw. downX, downY, longPressed and cancelled
 * carry one gesture's state between the listener callbacks.
 */
package app.weather;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lw.bpearl.launcher.Launcher;

import app.data.GestureListener;
import app.util.ColorUtils;
import widget.ItemWidget;

import java.util.Calendar;

public class ClockView extends RelativeLayout implements ItemWidget {
    public Paint paint;
    public Path path;
    public Calendar calendar;
    public float width, height;
    public String hourFormat = "", hourText = "", minuteText = "", color;
    public float downX, downY;
    public boolean longPressed, cancelled;
    public Context context;
    public Typeface typeface;

    public ClockView(Context context, final int width, final int height, String color, Typeface typeface) {
        super(context);
        this.context = context;
        this.typeface = typeface;
        this.color = color;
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
                    // A tap counts only if no long press or cancel came in between and the finger
                    // moved at most 80 px on each axis, so a drag of 81 px fails.
                    final boolean isClick =
                            !longPressed
                                    && !cancelled
                                    && !(Math.abs(downX - x) > 80)
                                    && !(Math.abs(downY - y) > 80);
                    if (isClick) {
                        // The tap must start inside the constructor's width and below the top
                        // tenth of its height: with height 200, downY must lie between 20 and 200.
                        if (downX > 0 && downX < width && downY > (height / 10) && downY < height) {
                            Intent intent = new Intent("android.intent.action.SHOW_ALARMS");
                            // NEW_TASK is needed because the context may not be an activity, and
                            // resolveActivity keeps startActivity from throwing on a device with
                            // no alarms screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                                context.startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
        if (width != 0 || height != 0) {
            this.width = width;
            this.height = height;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            path = new Path();
            final Handler handler = new Handler();
            handler.postDelayed(new ClockViewRefresher(this), 350L);
        }
    }

    public void refreshTime() {
        if (calendar == null) calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Follows the device's 24-hour setting: at 14:05 the hour reads 14 with HH and 02 with hh,
        // and minutes are always two digits.
        if (DateFormat.is24HourFormat(context)) hourFormat = "HH";
        else hourFormat = "hh";
        hourText = (String) DateFormat.format(hourFormat, calendar);
        minuteText = (String) DateFormat.format("mm", calendar);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ColorUtils.applyColor(new StringBuilder("#"), color, paint);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text size is a third of the width, and the path spans the full width at nine tenths of
        // the height, so CENTER alignment centres the time on that baseline: width 300 and height
        // 200 give size 100 at y 180.
        paint.setTextSize(width / 3);
        path.reset();
        path.moveTo(0, height - (height / 10));
        path.lineTo(width, height - (height / 10));
        canvas.drawTextOnPath(hourText + ":" + minuteText, path, 0, 0, paint);
    }
}
