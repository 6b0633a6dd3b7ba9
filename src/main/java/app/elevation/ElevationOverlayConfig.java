/*
 * Reads the elevation-overlay theme attributes, the surface color and the display density from a
 * Context once, in the constructor, into final fields; a missing boolean attribute yields false
 * and a missing color yields 0.
 */
package app.elevation;

import android.content.Context;

import com.lw.bpearl.launcher.R;

import app.util.ColorAttributes;
import theme.ThemeAttributes;

public class ElevationOverlayConfig {
  public final boolean overlayEnabled;
  public final int overlayColor;
  public final int accentColor;
  public final int surfaceColor;
  public final float density;

  /**
   * Math.round(5.1) rounds to 5, so this constant holds 5.
   */
  public static final int ELEVATION_SCALE = (int) Math.round(5.1);

  public ElevationOverlayConfig(Context context) {
    this.overlayEnabled = ThemeAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    this.overlayColor = ColorAttributes.resolveColor(context, R.attr.elevationOverlayColor, 0);
    this.accentColor = ColorAttributes.resolveColor(context, R.attr.elevationOverlayAccentColor, 0);
    this.surfaceColor = ColorAttributes.resolveColor(context, R.attr.colorSurface, 0);
    this.density = context.getResources().getDisplayMetrics().density;
  }
}
