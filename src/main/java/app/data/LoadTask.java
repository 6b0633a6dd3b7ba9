/*
 * Loads folders into AppCache on a background thread, then posts to the main thread to report
 * "Success" to the owner's callback, if one is set. Unlike LoadIconsTask, it binds no icons.
 */
package app.data;

import android.os.Handler;
import android.os.Looper;

import launcher.LauncherCallback;

public class LoadTask implements Runnable {

	public final DataLoader owner;
	
	public LoadTask(DataLoader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		AppCache.folders = AppUtils.loadFolders();

 		Handler ui = new Handler(Looper.getMainLooper());
 		ui.post(new Runnable() {
			@Override
			public void run() {
				if (owner.callback != null) {
					((LauncherCallback) owner.callback).onResult("Success");
				}
			}
		});
	}
}
