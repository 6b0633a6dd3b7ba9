/*
 * Wraps one private SharedPreferences file so that callers name keys by R.string ids. Each getter
 * and setter resolves the id through context.getString on every call.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file whose keys are string resource ids.
 */
public class PreferenceStore {

	public final Context context;
	private final SharedPreferences preferences;

	public PreferenceStore(Context context, String name) {
		this.context = context;
		this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Exposes the file itself, for any use that the id-based methods do not cover.
	 */
	public SharedPreferences getPreferences() {
		return preferences;
	}

	public int getInt(int keyId, int defaultValue) {
		return preferences.getInt(context.getString(keyId), defaultValue);
	}

	public void putInt(int keyId, int value) {
		// apply() updates the in-memory values at once and writes the file in the background, so a
		// read right after this sees the new value.
		preferences.edit().putInt(context.getString(keyId), value).apply();
	}

	public boolean getBoolean(int keyId, boolean defaultValue) {
		return preferences.getBoolean(context.getString(keyId), defaultValue);
	}

	public void putBoolean(int keyId, boolean value) {
		preferences.edit().putBoolean(context.getString(keyId), value).apply();
	}

	public String getString(int keyId, String defaultValue) {
		return preferences.getString(context.getString(keyId), defaultValue);
	}

	public void putString(int keyId, String value) {
		preferences.edit().putString(context.getString(keyId), value).apply();
	}
}
