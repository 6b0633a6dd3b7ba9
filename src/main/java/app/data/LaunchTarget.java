package app.data;

/**
 * What AppUtils.launchApp starts: a package, optionally one of its activities.
 */
public class LaunchTarget {

	public String packageName;
	public String className;
	public boolean isShortcut;
}
