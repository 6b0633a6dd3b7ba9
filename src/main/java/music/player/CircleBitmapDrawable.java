/*
 * Paints a bitmap clipped to the oval of its bounds through a clamped, anti-aliased bitmap shader;
 * loadAlbumArt uses it to show round album art on the album button.
 */
package music.player;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleBitmapDrawable extends Drawable {
    public final RectF                   bounds = new RectF();
    public final Paint                   paint  = new Paint();

    public final int height;
    public final int width;

    public CircleBitmapDrawable(Bitmap bitmap) {
        paint.setAntiAlias(true);
        paint.setDither(true);
        // The shader has no local matrix, so the bitmap is not scaled to the bounds: it sits at
        // the canvas origin, and CLAMP repeats its edge pixels past its size.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        width  = bitmap.getWidth();

        height = bitmap.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        // The oval is inscribed in the bounds and is a circle only when the bounds are square.
        canvas.drawOval(bounds, paint);
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getOpacity() {
        // Translucent, because pixels outside the oval stay transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.bounds.set(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        // The redraw is skipped when the alpha is unchanged.
        if (paint.getAlpha() != alpha)
        {
            paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public void setDither(boolean dither) {
        paint.setDither(dither);
        invalidateSelf();
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        paint.setFilterBitmap(filter);
        invalidateSelf();
    }
}
