package app.weather;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.lw.bpearl.launcher.Launcher;
import com.lw.bpearl.launcher.weatheractivity.WeatherActivity;

import app.data.GestureListener;

/**
 * A tap inside the view opens the weather screen (WeatherActivity), and a long press goes to the launcher.
 */
public class WeatherTouchListener extends GestureListener {

    public final WeatherView owner;
    public final int width, height;

    public WeatherTouchListener(WeatherView owner, Context context, int width, int height) {
        super(context);
        this.owner = owner;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onLongPressed() {
        // owner.loaded serves as the long-press flag. It is cleared on DOWN, and when set it stops
        // the following UP from counting as a click.
        owner.loaded = true;
        Launcher.onWidgetLongPress();
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void handleTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // The down x goes into offsetY and the y into offsetX. The UP branch and the bounds
            // check read them back the same way.
            owner.offsetY = event.getX();
            owner.offsetX = event.getY();
            owner.loaded = false;
        } else if (action == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            float startX = owner.offsetY;
            float startY = owner.offsetX;
            // Within 80 px on each axis still counts as a click.
            final boolean isClick =
                    !owner.loaded
                            && !(Math.abs(startX - x) > 80)
                            && !(Math.abs(startY - y) > 80);
            if (isClick) {
                if (owner.offsetY > 0 && owner.offsetY < width && owner.offsetX > 0 && owner.offsetX < height) {
                    owner.context.startActivity(new Intent(owner.context, WeatherActivity.class));
                }
            }
        }
    }
}
