/*
 * Maps a touch on the square to saturation and brightness in the dialog's hsv array, then moves
 * the target cursor and repaints the new-color swatch. Hue is left unchanged.
 */
package ui.colorpicker;

import android.view.MotionEvent;
import android.view.View;

public class SatBriTouchListener implements View.OnTouchListener {
    
    public final ColorPickerDialog dialog;

    /**
     * This listener listen for touch events on the square view,
     * where you can choose the color saturation and brightness.
     */
    public SatBriTouchListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_MOVE || 
                event.getAction() == MotionEvent.ACTION_DOWN || 
                event.getAction() == MotionEvent.ACTION_UP) {

            float x = event.getX();
            float y = event.getY();

            // Clamping keeps both values between 0 and 1 when a drag leaves the square.
            if (x < 0.f) x = 0.f;
            if (x > dialog.satBriView.getMeasuredWidth()) x = dialog.satBriView.getMeasuredWidth();
            if (y < 0.f) y = 0.f;
            if (y > dialog.satBriView.getMeasuredHeight()) y = dialog.satBriView.getMeasuredHeight();

            // On a 200 by 200 square, x 50 gives saturation 0.25 and y 50 gives brightness 0.75.
            dialog.hsv[1] = 1.f / dialog.satBriView.getMeasuredWidth() * x;
            dialog.hsv[2] = 1.f - 1.f / dialog.satBriView.getMeasuredHeight() * y;
            dialog.updateSatBriCursor();
            dialog.newColor.setBackgroundColor(ColorPickerDialog.getColor(dialog));
            // Returning true for the down event keeps move and up events coming to this listener.
            return true;
        } else {
            return false;
        }
    }

}
