package theme;

import android.content.Context;

import com.google.android.material.resources.MaterialAttributes;

/**
 * Reads values of the context's theme attributes.
 */
public class ThemeAttributes {

  /** The attribute's boolean in the theme, or defaultValue when the theme has none. */
  public static boolean resolveBoolean(Context context, int attr, boolean defaultValue) {
    return MaterialAttributes.resolveBoolean(context, attr, defaultValue);
  }
}
