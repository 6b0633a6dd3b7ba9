package ui.colorpicker;

import android.content.DialogInterface;

/**
 * Registered as the dialog's cancel listener; cancelling drops the colour picked so far.
 */
@SuppressWarnings("unused")
public class CancelListener implements DialogInterface.OnCancelListener {

    public final ColorPickerDialog dialog;

    /**
     * This listener is called, when the dialog is closed from a cancel.
     */
    public CancelListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // The color listener has no cancel callback.
    }

}
