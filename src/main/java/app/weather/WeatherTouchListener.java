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
        // It is cleared on DOWN, and when set it stops the following UP from counting as a click.
        owner.longPressed = true;
        Launcher.onWidgetLongPress();
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void handleTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            owner.downX = event.getX();
            owner.downY = event.getY();
            owner.longPressed = false;
        } else if (action == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            // Within 80 px on each axis still counts as a click.
            final boolean isClick =
                    !owner.longPressed
                            && !(Math.abs(owner.downX - x) > 80)
                            && !(Math.abs(owner.downY - y) > 80);
            if (isClick) {
                if (owner.downX > 0 && owner.downX < width && owner.downY > 0 && owner.downY < height) {
                    owner.context.startActivity(new Intent(owner.context, WeatherActivity.class));
                }
            }
        }
    }
}
