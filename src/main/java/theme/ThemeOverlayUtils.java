/*
 * Builds the context a view should inflate with when its attributes or default style name a
 * materialThemeOverlay: the caller's context is wrapped with that overlay, and the view's
 * android:theme, or else the app theme attribute, is applied on top. Without an overlay, or when
 * the context already wraps that same overlay, the original context comes back unchanged.
 */
package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.lw.bpearl.launcher.R;

import wrapper.ThemeContextWrapper;

public class ThemeOverlayUtils {

  /**
   * Order matters: index 0 is read as android:theme and index 1 as the app theme, and the platform
   * one wins when both are set.
   */
  public static final int[] themeAttrs = {
      android.R.attr.theme, R.attr.theme
  };

  public static final int[] overlayAttrs = {
      R.attr.materialThemeOverlay
  };

  public static Context getThemedContext(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    TypedArray a = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr,
        defStyleRes);
    int themeResId = a.getResourceId(0, 0);
    boolean hasOverlay = themeResId != 0;
    a.recycle();

    boolean isContextOverlayed = context instanceof ThemeContextWrapper
        && ((ThemeContextWrapper) context).overlayResId == themeResId;
    if (hasOverlay && !isContextOverlayed) {
      Context themedContext = new ThemeContextWrapper(context, themeResId);
      a = context.obtainStyledAttributes(attrs, themeAttrs);
      int androidThemeId = a.getResourceId(0, 0);
      int appThemeId = a.getResourceId(1, 0);
      a.recycle();
      int mainThemeId = androidThemeId != 0 ? androidThemeId : appThemeId;
      if (mainThemeId != 0) {
        themedContext.getTheme().applyStyle(mainThemeId, true);
      }
      return themedContext;
    }
    return context;
  }
}
