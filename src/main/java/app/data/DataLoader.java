/*
 * Starts icon loading on a background thread at construction and offers helpers that run on the
 * main thread: delayed clock and date refreshes, and an onLayoutChanged call to each registered
 * ThemeListener. The task reads viewList and callback from this object, so callers assign them
 * after construction for icons to be bound and a result reported.
 */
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

import ui.callback.ThemeListener;

import widget.ItemWidget;

public class DataLoader {

	public ItemWidget clockView;
	public ListenerHolder dateView;
	public List<ThemeListener> fontList;
	public List<EqualizerListener> colorList;
	public List<IconBindable> viewList;
	public ViewHost callback;
	
	public DataLoader() {
		Runnable r = new LoadIconsTask(this);
		new Thread(r).start();
	}

	// Polls every 100 ms until the icon views are set, at most 300 times.
	public final void waitForData(int count) {
		// Each call recurses with count plus one. Starting from 1, as LoadIconsTask does, it
		// sleeps at most 300 times, about 30 seconds, then returns even if viewList is still null.
		SystemClock.sleep(100);
		if (viewList == null && count < 300)
			waitForData(count+1);
	}
	
	public void addListener(EqualizerListener listener) {
		if (colorList == null) {
			colorList = new ArrayList<EqualizerListener>();
		}
		colorList.add(listener);
	}

	public void refreshIcons() {
		if (clockView != null) {
			// clockView must be a ClockView, or this cast throws.
			ClockView clock = (ClockView) clockView;
			// A Handler made with no Looper binds to the calling thread, so this must be called on
			// a thread with a Looper; the refresher then runs there 350 ms later.
			Handler handler = new Handler();
			ClockViewRefresher refresher = new ClockViewRefresher(clock);
			handler.postDelayed(refresher, 350L);
		}
	}

	public void updateViews() {
		if (dateView != null) {
			// dateView must be a DateView, or this cast throws.
			DateView date = (DateView) dateView;
			Handler handler = new Handler();
			DateViewRefresher refresher = new DateViewRefresher(date);
			handler.postDelayed(refresher, 350L);
		}
	}
	
	public void notifyListeners() {
		if (fontList != null) {
			for (ThemeListener item : fontList) {
				item.onLayoutChanged();
			}
		}
	}
}
