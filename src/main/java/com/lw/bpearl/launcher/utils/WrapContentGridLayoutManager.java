package com.lw.bpearl.launcher.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The grid that lays out the music player's song list.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {

	public WrapContentGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}
}
