package ui.colorpicker;

import android.content.DialogInterface;

/**
 * Attached to the cancel button; pressing it closes the dialog and drops the picked colour.
 */
@SuppressWarnings("unused")
public class NegativeClickListener implements DialogInterface.OnClickListener {

    public final ColorPickerDialog dialog;

    /**
     * This listener is called, when the dialog is closed from a "cancel" button.
     */
    public NegativeClickListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The color listener has no cancel callback.
    }

}
