package com.lw.bpearl.launcher.customkeyboard;

import android.app.Activity;
import android.inputmethodservice.KeyboardView;

import androidx.core.content.ContextCompat;

/**
 * Puts one of the keyboard backgrounds behind the keyboard view.
 */
public class KeyboardBackground {

	public static void apply(Activity host, int drawableId, KeyboardView view) {
		view.setBackground(ContextCompat.getDrawable(host, drawableId));
	}
}
