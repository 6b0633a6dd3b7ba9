package settings;

import android.graphics.Color;

import com.lw.bpearl.launcher.Launcher;

import ui.colorpicker.ColorPickerDialog;

/**
 * The theme colour setting: opens the colour picker on the stored colour; OK hands the picked
 * colour to the owner's ApplyColorTask (see PositiveClickListener).
 */
public class ColorSettings {

    public final Launcher owner;

    public ColorSettings(Launcher owner) {
        this.owner = owner;
    }

    public ColorPickerDialog show() {
        int color = Color.parseColor("#" + owner.preferences.getThemeColor());
        ColorPickerDialog picker = new ColorPickerDialog(owner, color, new ColorPickListener(this));
        picker.dialog.show();
        return picker;
    }

    /**
     * The picker's listener; PositiveClickListener reaches the settings that opened the picker
     * through settings.
     */
    public static class ColorPickListener implements ColorPickerDialog.ColorListener {

        public final ColorSettings settings;

        public ColorPickListener(ColorSettings settings) {
            this.settings = settings;
        }
    }
}
