package ui.colorpicker;

import android.content.DialogInterface;

import settings.ColorSettings;

public class PositiveClickListener implements DialogInterface.OnClickListener {

    public final ColorPickerDialog dialog;

    /**
     * This listener is called, when the dialog is closed from a "ok" button.
     */
    public PositiveClickListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        ColorPickerDialog.ColorListener listener = dialog.listener;
        if (listener != null) {
            int color = ColorPickerDialog.getColor(dialog);
            // Assumes the listener is a ColorSettings.ColorPickListener; any other ColorListener
            // throws ClassCastException here.
            ColorSettings.ColorPickListener pickListener = (ColorSettings.ColorPickListener) listener;
            // Hex color with a leading '#', which substring(1) drops
            String hex = String.format("#%06X", Integer.valueOf(color & 0xffffff));
            // Only RGB is passed on: colour 0x80336699 gives "336699", dropping alpha.
            pickListener.settings.owner.new ApplyColorTask(hex.substring(1)).execute(new Void[0]);
        }
    }

}
