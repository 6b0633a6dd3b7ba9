package com.lw.bpearl.launcher.customkeyboard;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same keyboard view under the name that another version of the program uses.
 */
public class CustomKeyboardView2 extends CustomKeyboardView1 {

	public CustomKeyboardView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
