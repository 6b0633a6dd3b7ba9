package launcher;

/**
 * Told by the loaders when the launcher's icons are bound.
 */
public interface LauncherCallback {

	void onResult(String result);
}
