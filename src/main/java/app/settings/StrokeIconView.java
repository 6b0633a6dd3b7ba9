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
 * screen width and the row height.
 */
public class StrokeIconView extends LinearLayout {

  public Paint linePaint;
  public Paint chevronPaint;
  public Path linePath;
  public Path chevronPath;

  public StrokeIconView(
      Context context,
      int screenWidth,
      int rowHeight,
      String lineColorHex,
      String chevronColorHex,
      boolean showBottom) {
    super(context);
    // Integer division; for a 1080 px width this is 18, giving strokes of 3 and 8 px.
    int gridWidth = screenWidth / 60;
    linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    linePaint.setStrokeWidth(gridWidth / 6);
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setColor(Color.parseColor("#" + lineColorHex));
    chevronPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    chevronPaint.setStrokeWidth(gridWidth * 45 / 100);
    chevronPaint.setStyle(Paint.Style.STROKE);
    // Prefixing 80 as alpha makes about half opacity, so the color must be six hex digits.
    chevronPaint.setColor(Color.parseColor("#80" + chevronColorHex));
    linePath = new Path();
    if (showBottom) {
      linePath.moveTo(gridWidth, rowHeight);
      linePath.lineTo(screenWidth - gridWidth, rowHeight);
      linePath.close();
    }
    chevronPath = new Path();
    // A chevron pointing right: for a 1080 px wide, 144 px high row the points are (1004,54),
    // (1026,72) and (1004,89).
    chevronPath.moveTo(screenWidth * 93 / 100, rowHeight * 38 / 100);
    chevronPath.lineTo(screenWidth * 95 / 100, rowHeight * 50 / 100);
    chevronPath.lineTo(screenWidth * 93 / 100, rowHeight * 62 / 100);
  }

  @Override
  public void onDraw(@NonNull Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawPath(linePath, linePaint);
    canvas.drawPath(chevronPath, chevronPaint);
  }
}
