/*
 * Keeps one tint colour for every keyboard view in a static field; setColor replaces it, and each
 * onDraw fills the canvas with it translucently before the keys are drawn.
 */
package com.lw.bpearl.launcher.customkeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The launcher's on-screen keyboard view, tinted with the theme colour set through setColor.
 */
public class CustomKeyboardView1 extends KeyboardView {

	/**
	 * Shared by all instances; six hex digits without "#", because onDraw puts "#" and an alpha
	 * byte before it.
	 */
	public static String color = "000000";

	public CustomKeyboardView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void setColor(String colorHex) {
		color = colorHex;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Filled first, so that the keys drawn by super paint over the tint.
		canvas.drawColor(Color.parseColor("#40" + color));
		super.onDraw(canvas);
	}
}
