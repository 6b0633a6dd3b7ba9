/*
 * Builds an HSV color-picker dialog with a hue strip, a saturation-brightness square, old and new
 * color swatches, and OK and Cancel buttons. The hsv array is the shared state: the touch
 * listeners write it and call back into the cursor and swatch updates here. getColor turns it into
 * the ARGB int that the OK listener applies. Cursors need measured view sizes, so they are first
 * placed from a global-layout listener.
 */
package ui.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import calc.MathUtils;

import com.lw.bpearl.launcher.R;

import yuku.ambilwarna.AmbilWarnaHue;
import yuku.ambilwarna.AmbilWarnaSquare;

/**
 * <p>
 * This class represent the actual dialog.
 * </p>
 */
@SuppressWarnings("unused")
public class ColorPickerDialog {
    
    /** 
     * <p>Interface definition for a callback to be invoked when a color is selected.</p>
     */
	public interface ColorListener {
    }

    /**
     * Object references
     */
    public final ColorListener listener;
    public final View hueView;
    public final AmbilWarnaSquare satBriView;
    /**
     * Holds hue from 0 up to but not including 360, and saturation and brightness from 0 to 1.
     * HueTouchListener writes index 0; SatBriTouchListener writes indexes 1 and 2.
     */
    public final float[] hsv = new float[3];
    public final View newColor;
    public final View overlay;

    /**
     * GUI resources
     */
    public final ImageView cursor;
    public final View oldColor;
    public final ImageView target;
    public final ViewGroup container;
    public final ImageView alphaCursor;
    public final ImageView alphaCheckered;

    /**
     * GUI elements
     */
    public final AlertDialog dialog;

    /**
     * Variables
     */
    public int alpha;

    
    public ColorPickerDialog(Context context, int color, ColorListener listener) {
        // PositiveClickListener casts a non-null listener to ColorSettings.ColorPickListener, so
        // any non-null listener passed here must be one.
        this.listener = listener;
        color = color | 0xff000000; // set opaque
        Color.colorToHSV(color, hsv);
        // The color was made opaque just above, so alpha is always 255 here and getColor returns
        // opaque colors.
        alpha = Color.alpha(color);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.ambilwarna_dialog, null);
        hueView = view.findViewById(R.id.ambilwarna_viewHue);
        satBriView = (AmbilWarnaSquare) view.findViewById(R.id.ambilwarna_viewSatBri);
        cursor = (ImageView) view.findViewById(R.id.ambilwarna_cursor);
        oldColor = view.findViewById(R.id.ambilwarna_oldColor);
        newColor = view.findViewById(R.id.ambilwarna_newColor);
        target = (ImageView) view.findViewById(R.id.ambilwarna_target);
        container = (ViewGroup) view.findViewById(R.id.ambilwarna_viewContainer);
        overlay = view.findViewById(R.id.ambilwarna_overlay);
        alphaCursor = (ImageView) view.findViewById(R.id.ambilwarna_alphaCursor);
        alphaCheckered = (ImageView) view.findViewById(R.id.ambilwarna_alphaCheckered);
        // With the overlay and alpha controls hidden, only hue, saturation and brightness can be
        // picked.
        overlay.setVisibility(View.GONE);
        alphaCursor.setVisibility(View.GONE);
        alphaCheckered.setVisibility(View.GONE);
        AmbilWarnaHue.setHue(satBriView, getHue());
        oldColor.setBackgroundColor(color);
        newColor.setBackgroundColor(color);
        hueView.setOnTouchListener(new HueTouchListener(this));
        satBriView.setOnTouchListener(new SatBriTouchListener(this));
        dialog = new AlertDialog.Builder(context)
            .setPositiveButton(android.R.string.ok, new PositiveClickListener(this))
            .setNegativeButton(android.R.string.cancel, new NegativeClickListener(this))
            .setOnCancelListener(new CancelListener(this))
            .create();
        dialog.setView(view, 0, 0, 0, 0);
        // Measured sizes are 0 before layout, so the cursors are placed only after the first
        // layout pass; LayoutListener then removes itself.
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new LayoutListener(this, view));
    }

    public static void updateOverlay(ColorPickerDialog dialog) {
	    GradientDrawable gd = new GradientDrawable(
	            GradientDrawable.Orientation.TOP_BOTTOM,
	            new int[] {Color.HSVToColor(dialog.hsv), Color.TRANSPARENT });
	    dialog.overlay.setBackgroundDrawable(gd);
    }

    public void updateHueCursor() {
        float y = MathUtils.scale(getHue(), hueView.getMeasuredHeight(), 360.f, hueView.getMeasuredHeight());
        // A result equal to the full height moves to the top, which matches HueTouchListener,
        // where a touch at the top edge maps to hue 0.
        if (y == hueView.getMeasuredHeight()) y = 0.f;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
        // Margins are relative to the container's padded area, so its padding is subtracted. The
        // cursor is centred horizontally on the strip's left edge and vertically on y.
        lp.leftMargin = (int) (hueView.getLeft() - Math.floor(cursor.getMeasuredWidth() / 2) - container.getPaddingLeft());
        lp.topMargin = (int) (hueView.getTop() + y - Math.floor(cursor.getMeasuredHeight() / 2) - container.getPaddingTop());
        cursor.setLayoutParams(lp);
    }

    public void updateSatBriCursor() {
        // Saturation grows left to right, and brightness grows from bottom to top. On a 200 by 200
        // square, saturation 0.5 and brightness 0.25 put the target at x 100, y 150.
        float x = hsv[1] * satBriView.getMeasuredWidth();
        float y = (1 - hsv[2]) * satBriView.getMeasuredHeight();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) target.getLayoutParams();
        lp.leftMargin = (int) (satBriView.getLeft() + x - Math.floor(target.getMeasuredWidth() / 2) - container.getPaddingLeft());
        lp.topMargin = (int) (satBriView.getTop() + y - Math.floor(target.getMeasuredHeight() / 2) - container.getPaddingTop());
        target.setLayoutParams(lp);
    }

    public final float getHue() {
        return hsv[0];
    }

    public static int getColor(ColorPickerDialog dialog) {
        final int argb = Color.HSVToColor(dialog.hsv);
        // Puts alpha in the top byte and RGB in the low 24 bits: alpha 255 with hsv {0, 1, 1}
        // gives 0xFFFF0000.
        return (dialog.alpha << 24) | (argb & 0x00ffffff);
    }

}
