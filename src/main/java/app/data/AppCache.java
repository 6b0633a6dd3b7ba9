/*
 * Holds static state shared across the app: flags that loaders set as each kind of data becomes
 * ready, the loaded app, folder and shortcut lists, string-keyed lookup maps, and the current view
 * and widget state. Every field starts null or false until other code assigns it. LoadIconsTask,
 * for one, assigns folders from a background thread.
 */
package app.data;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import launcher.FolderInfo;

import model.AppInfo;

import music.player.SongInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class AppCache {

	public static RelativeLayout layout1, layout2, layout3;

	public static Boolean flag = false;
	public static boolean iconsLoaded = false;
	public static boolean appsLoaded = false;
	public static final String[] permissions = {
									"android.permission.READ_EXTERNAL_STORAGE",
									"android.permission.WRITE_EXTERNAL_STORAGE"
									};

	public static boolean dataLoaded = false;
	public static boolean shortcutsLoaded = false;
	public static boolean foldersLoaded = false;
	public static boolean labelsLoaded = false;
	public static boolean drawablesLoaded = false;
	public static boolean themeLoaded = false;

	public static List<AppInfo> apps;
	public static ArrayList<FolderInfo> folders;
	public static ArrayList<SongInfo> shortcuts;
	public static HashMap<String, Integer> indexCache;
	public static HashMap<String, String> labelCache;
	/**
	 * LoadIconsTask reads this map with keys built from the activity name, then "##", then the
	 * package name.
	 */
	public static HashMap<String, Drawable> drawableCache;
	public static HashSet<String> packageSet;
	public static View currentView;
	public static WidgetState currentState;
}
