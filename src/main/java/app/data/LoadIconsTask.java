/*
 * Runs on a background thread: it loads folders into AppCache and waits for the owner's icon
 * views. Then, on the main thread, it fills each view that is not yet ready with its folder
 * contents or its cached drawable, and reports "Success" to the owner's callback. The main-thread
 * step runs even if the wait gave up, and skips binding while viewList is still null.
 */
package app.data;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.RelativeLayout;

import app.items.IconBindable;

import com.lw.bpearl.launcher.R;

import java.util.List;

import launcher.LauncherCallback;

public class LoadIconsTask implements Runnable {

	public final DataLoader owner;
	
	public LoadIconsTask(DataLoader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		AppCache.folders = AppUtils.loadFolders();
		SystemClock.sleep(100L);
		if (owner.viewList == null) {
			owner.waitForData(1);
		}

 		Handler ui = new Handler(Looper.getMainLooper());
 		ui.post(new Runnable() {
			@Override
			public void run() {

				if(owner.viewList != null) {

					List<IconBindable> views = owner.viewList;
					for (IconBindable item : views) {

						if (!item.isReady()) {

							// Every IconBindable in viewList must be a RelativeLayout, or this
							// cast throws.
							RelativeLayout layout = (RelativeLayout) item;
							// String.valueOf turns a missing tag into "null", so a view with no
							// icon type takes the app branch.
							String iconType = String.valueOf(layout.getTag(R.string.TAG_ICON_TYPE));
							if("FOLDER".equals(iconType)) {

                                List folderList = (List) layout.getTag(R.string.TAG_FOLDER_LIST);
                                item.setFolderItems(folderList);

							} else {

                                String activityTagString = String.valueOf(layout.getTag(R.string.TAG_APP_ACTIVITY_NAME));
                                String packageTagString = String.valueOf(layout.getTag(R.string.TAG_APP_PACKAGE_NAME));
								// For example, activity "com.a.Main" and package "com.a" give the
								// key "com.a.Main##com.a". A key absent from the cache passes null
								// to setIcon.
								String key = activityTagString + "##" + packageTagString;
								Drawable drawable = AppCache.drawableCache.get(key);
								item.setIcon(drawable);
							}
						}
					}
				}

				if (owner.callback != null) {
					((LauncherCallback) owner.callback).onResult("Success");
				}
			}
		});
	}
}
