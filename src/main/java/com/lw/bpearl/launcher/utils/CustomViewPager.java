/*
 * A ViewPager built from a context alone, with no behaviour of its own.
 */
package com.lw.bpearl.launcher.utils;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

/**
 * The launcher's main pager.
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}
}
