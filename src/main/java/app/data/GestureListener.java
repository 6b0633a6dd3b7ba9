/*
 * A down stores its position and schedules longPress on a main-looper handler. A move past the
 * slop, a cancel or an up removes that runnable, so onLongPressed runs only if none of them comes
 * in time. Every event returns true, so this listener receives the whole gesture.
 */
package app.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Hands every touch to handleTouch, and tells onLongPressed when a finger stays down for the
 * long-press time, or onCancelled when it moves away first or the gesture is cancelled.
 */
public abstract class GestureListener implements View.OnTouchListener {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int touchSlop;
	private float downX, downY;
	private final Runnable longPress = new Runnable() {
		@Override
		public void run() {
			onLongPressed();
		}
	};

	public GestureListener(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public abstract void handleTouch(View v, MotionEvent event);

	public abstract void onLongPressed();

	public abstract void onCancelled();

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				// The down reaches handleTouch only here, because this case returns before the
				// shared call below.
				handleTouch(v, event);
				handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
				return true;
			case MotionEvent.ACTION_MOVE:
				// This test runs on each move, so every later move that is still past the slop
				// calls onCancelled again.
				if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
					handler.removeCallbacks(longPress);
					onCancelled();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				handler.removeCallbacks(longPress);
				onCancelled();
				break;
			case MotionEvent.ACTION_UP:
				handler.removeCallbacks(longPress);
				break;
		}
		// Moves, cancels, ups and any action without a case all reach handleTouch through this
		// single call.
		handleTouch(v, event);
		return true;
	}
}
