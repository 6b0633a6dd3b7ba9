package app.data;

import android.os.Handler;
import android.os.SystemClock;

import app.items.IconBindable;

import app.weather.ClockView;
import app.weather.ClockViewRefresher;
import app.weather.DateView;
import app.weather.DateViewRefresher;

import equalizer.EqualizerListener;

import java.util.ArrayList;
import java.util.List;

import listener.ListenerHolder;

import model.AppInfo;

import ui.callback.ThemeListener;

import widget.ItemWidget;

public class DataLoader {

	public ItemWidget iconPack;
	public ListenerHolder themeData;
	public List<ThemeListener> fontList;
	public List<EqualizerListener> colorList;
	public List<IconBindable> viewList;
	public ViewHost callback;
	
	/**
	 * Icon loading starts at once, so viewList and callback should be set soon after construction
	 * or the task waits up to 30 seconds.
	 */
	public DataLoader() {
		Runnable r = new LoadIconsTask(this);
		new Thread(r).start();
	}

	// Polls every 100 ms until the icon views are set, at most 300 times.
	public final void waitForData(int count) {
		SystemClock.sleep(100);
		// Starting at count 1, a timeout means 300 sleeps, about 30 seconds, and 300 nested calls.
		if (viewList == null && count < 300)
			waitForData(count+1);
	}
	
	public void addListener(EqualizerListener listener) {
		// Created on first add, so colorList is null until a listener is registered.
		if (colorList == null) {
			colorList = new ArrayList<EqualizerListener>();
		}
		colorList.add(listener);
	}

	public void refreshIcons() {
		if (iconPack != null) {
			// iconPack must be a ClockView, or this cast throws.
			ClockView icon = (ClockView) iconPack;
			// new Handler() binds to the calling thread's looper, so these refresh methods must be
			// called on a looper thread; the refresh runs 350 ms later.
			Handler handler = new Handler();
			ClockViewRefresher refresher = new ClockViewRefresher(icon);
			List<AppInfo> apps = AppCache.apps;
			handler.postDelayed(refresher, 350L);
		}
	}

	public void updateViews() {
		if (themeData != null) {
			// themeData must be a DateView, or this cast throws.
			DateView notifier = (DateView) themeData;
			Handler handler = new Handler();
			DateViewRefresher refresher = new DateViewRefresher(notifier);
			List<AppInfo> apps = AppCache.apps;
			handler.postDelayed(refresher, 350L);
		}
	}
	
	public void notifyListeners() {
		List<ThemeListener> gridList = fontList;
		if (gridList != null) {
			for (ThemeListener item : gridList) {
				item.onLayoutChanged();
			}
		}
	}
}
