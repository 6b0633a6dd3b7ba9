package app.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/**
 * Draws an optional bottom line and a half-transparent chevron near the right edge, sized from the
 * screen.
 */
public class StrokeIconView extends LinearLayout {

  public Paint outerPaint;
  public Paint innerPaint;
  public Path outerPath;
  public Path innerPath;

  public StrokeIconView(
      Context context,
      int screenWidth,
      int screenHeight,
      String foregroundColorHex,
      String backgroundColorHex,
      boolean showBottom) {
    super(context);
    // Integer division; for a 1080 px width this is 18, giving strokes of 3 and 8 px.
    int gridWidth = screenWidth / 60;
    outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    outerPaint.setStrokeWidth(gridWidth / 6);
    outerPaint.setStyle(Paint.Style.STROKE);
    outerPaint.setColor(Color.parseColor("#" + foregroundColorHex));
    innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    innerPaint.setStrokeWidth(gridWidth * 45 / 100);
    innerPaint.setStyle(Paint.Style.STROKE);
    // Prefixing 80 as alpha makes about half opacity, so the color must be six hex digits.
    innerPaint.setColor(Color.parseColor("#80" + backgroundColorHex));
    outerPath = new Path();
    if (showBottom) {
      outerPath.moveTo(gridWidth, screenHeight);
      outerPath.lineTo(screenWidth - gridWidth, screenHeight);
      outerPath.close();
    }
    innerPath = new Path();
    // A chevron pointing right: for 1080x1920 the points are (1004,729), (1026,960) and
    // (1004,1190).
    innerPath.moveTo(screenWidth * 93 / 100, screenHeight * 38 / 100);
    innerPath.lineTo(screenWidth * 95 / 100, screenHeight * 50 / 100);
    innerPath.lineTo(screenWidth * 93 / 100, screenHeight * 62 / 100);
  }

  @Override
  public void onDraw(@NonNull Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawPath(outerPath, outerPaint);
    canvas.drawPath(innerPath, innerPaint);
  }
}
