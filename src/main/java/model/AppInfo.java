package model;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * One launcher entry: an app (type "ICON") or a folder (type "FOLDER") of children.
 */
public class AppInfo {

	public String label;
	public String className;
	public String packageName;
	public String type = "ICON";
	public Drawable icon;
	public long itemId;
	public String extra;
	public List<AppInfo> children;

	/** The icon cache key: activity, "##", package. */
	public String getKey() {
		return className + "##" + packageName;
	}
}
