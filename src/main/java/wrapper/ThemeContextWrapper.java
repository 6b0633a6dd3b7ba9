package wrapper;

import android.content.Context;
import android.view.ContextThemeWrapper;

/**
 * A ContextThemeWrapper that keeps the id of the theme overlay it applies, so that the same
 * overlay is not wrapped around it again.
 */
public class ThemeContextWrapper extends ContextThemeWrapper {

  public final int overlayResId;

  public ThemeContextWrapper(Context base, int overlayResId) {
    super(base, overlayResId);
    this.overlayResId = overlayResId;
  }
}
