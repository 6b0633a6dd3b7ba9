/*
 * Calls four small helpers directly and checks their results: ChildrenAlphaProperty on a
 * FrameLayout, ElevationOverlayConfig and ThemeOverlayUtils on Material themes wrapped in
 * ContextThemeWrapper, and BorderView drawn on a bitmap canvas. Each test builds its own views on
 * the Robolectric application context. The border test reads the recorded path draws through
 * ShadowCanvas rather than pixels.
 */
package com.lw.bpearl.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import app.animation.ChildrenAlphaProperty;
import app.border.BorderView;
import app.elevation.ElevationOverlayConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import theme.ThemeOverlayUtils;
import wrapper.ThemeContextWrapper;

/** The small public pieces that nothing in the program uses yet, through their public calls. */
@RunWith(RobolectricTestRunner.class)
public class SmallPiecesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void childrenAlphaFadesThePresentChildrenOnly() {
		FrameLayout group = new FrameLayout(context);
		View first = new View(context);
		group.addView(first);
		assertEquals(1f, ChildrenAlphaProperty.childrenAlpha.get(group), 0f);

		// Setting the alpha reaches only the children present at that moment, so the later child
		// stays at 1; the getter still reads 0.25, not the average of 0.25 and 1.
		ChildrenAlphaProperty.childrenAlpha.set(group, 0.25f);
		View later = new View(context);
		group.addView(later);

		assertEquals(0.25f, ChildrenAlphaProperty.childrenAlpha.get(group), 0f);
		assertEquals(0.25f, first.getAlpha(), 0f);
		assertEquals(1f, later.getAlpha(), 0f);
	}

	@Test
	public void elevationOverlayFollowsTheTheme() {
		ElevationOverlayConfig dark = new ElevationOverlayConfig(
				new ContextThemeWrapper(context, R.style.Theme_MaterialComponents));
		// The dark base theme enables the overlay with a white overlay colour; the light theme
		// disables it.
		assertTrue(dark.overlayEnabled);
		assertEquals(Color.WHITE, dark.overlayColor);
		assertEquals(0xFF121212, dark.surfaceColor);
		// The theme has no accent colour, so the default stays.
		assertEquals(0, dark.accentColor);

		ElevationOverlayConfig light = new ElevationOverlayConfig(
				new ContextThemeWrapper(context, R.style.Theme_MaterialComponents_Light));
		assertFalse(light.overlayEnabled);
		assertEquals(Color.WHITE, light.surfaceColor);
	}

	@Test
	public void themeOverlayIsWrappedOnce() {
		Context themed = new ContextThemeWrapper(context, R.style.Theme_MaterialComponents_Light);
		// Passing overlay style 0 returns the very same context, with no wrapper added.
		assertSame(themed, ThemeOverlayUtils.getThemedContext(themed, null, 0, 0));

		Context overlaid = ThemeOverlayUtils.getThemedContext(themed, null, 0,
				R.style.Widget_MaterialComponents_BottomAppBar_Colored);
		assertEquals(R.style.ThemeOverlay_MaterialComponents_BottomAppBar_Primary,
				((ThemeContextWrapper) overlaid).overlayResId);
		// Asking again with an already wrapped context returns it as is, so overlays do not stack.
		assertSame(overlaid, ThemeOverlayUtils.getThemedContext(overlaid, null, 0,
				R.style.Widget_MaterialComponents_BottomAppBar_Colored));
	}

	@Test
	public void borderDrawsAnInsetDarkBoxWithAWhiteEdge() {
		BorderView border = new BorderView(context, 600, 300, "00FF00");
		Canvas canvas = new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888));
		border.draw(canvas);

		ShadowCanvas shadow = shadowOf(canvas);
		// Exactly two path draws are recorded: the fill first, then the stroke.
		assertEquals(2, shadow.getPathPaintHistoryCount());
		RectF bounds = new RectF();
		shadow.getDrawnPath(0).computeBounds(bounds, true);
		// The box is inset 2 px on every side: a 600 by 300 view gives 2 to 598 across and 2 to
		// 298 down.
		assertEquals(new RectF(2, 2, 598, 298), bounds);
		assertEquals(Paint.Style.FILL, shadow.getDrawnPathPaint(0).getStyle());
		assertEquals(0xE9000000, shadow.getDrawnPathPaint(0).getColor());
		Paint edge = shadow.getDrawnPathPaint(1);
		assertEquals(Paint.Style.STROKE, edge.getStyle());
		assertEquals(Color.WHITE, edge.getColor());
		assertEquals(3f, edge.getStrokeWidth(), 0f);
	}
}
