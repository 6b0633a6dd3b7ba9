/*
 * Maps a touch on the hue strip to a hue and stores it in the dialog's hsv array. It then
 * refreshes the square's hue, the hue cursor, the new-color swatch and the overlay, in that order.
 */
package ui.colorpicker;

import android.view.MotionEvent;
import android.view.View;

import yuku.ambilwarna.AmbilWarnaHue;

public class HueTouchListener implements View.OnTouchListener {

    public final ColorPickerDialog dialog;

    /**
     * This listener listen for touch events on hue view.
     */
    public HueTouchListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_MOVE || 
                event.getAction() == MotionEvent.ACTION_DOWN || 
                event.getAction() == MotionEvent.ACTION_UP) {

            float hue;
            float y = event.getY();

            if (y < 0.f) y = 0.f;
            if (y > dialog.hueView.getMeasuredHeight()) 
                y = dialog.hueView.getMeasuredHeight() - 0.001f; // to avoid looping from end to start.

            // The top edge maps to 360 and the bottom to nearly 0. With height 300, y 150 gives
            // 360 - 1.2 × 150 = 180; y 0 gives 360, which is then stored as 0.
            hue = 360.f - 360.f / dialog.hueView.getMeasuredHeight() * y;
            if (hue == 360.f) hue = 0.f;
            dialog.hsv[0] = hue;
            AmbilWarnaHue.setHue(dialog.satBriView, dialog.getHue());
            dialog.updateHueCursor();
            dialog.newColor.setBackgroundColor(ColorPickerDialog.getColor(dialog));
            ColorPickerDialog.updateOverlay(dialog);
            return true;
        } else {
            return false;
        }
    }

}
