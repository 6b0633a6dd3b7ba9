package ui.colorpicker;

import android.view.View;
import android.view.ViewTreeObserver;

@SuppressWarnings("unused")
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ColorPickerDialog dialog;
    public final View view;

    /**
     * This listener listen to layout changes on the dialog-view.
     * When the layout is build, it updates the cursor locations.
     */
    public LayoutListener(ColorPickerDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // Cursor placement needs measured sizes, which are zero before the first layout.
        dialog.updateHueCursor();
        dialog.updateSatBriCursor();
        // Removed after the first pass, so cursors are placed once and not on every later layout.
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

}
