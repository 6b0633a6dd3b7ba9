package loader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.RelativeLayout;

/**
 * Draws four fixed arc segments centred in the view, all stroked in the colour "#" + colorHex.
 */
public class ArcSpinnerView extends RelativeLayout
{
  public  Paint arcPaint;
  public  int width ;
  public  int height;
  public  int strokeWidth;
  public  String colorHex;
  public  RectF arcBounds;
  public  Path path;

  public ArcSpinnerView(Context context, String colorHex,int width,int height)
  {
    super(context);
    this.colorHex=colorHex;
    arcBounds=new RectF();
    arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    path=new Path();
    this.width=width;
    this.height=height;

  }

  @Override
  public void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
     // Stroke scales with the width passed in. For example, width 600 gives strokeWidth 10 and a
     // painted stroke of 3.33 px.
     strokeWidth=   width/60;
    int halfWidth = width / 2;
    int halfHeight = height / 2;
    arcPaint.setDither(true);
    arcPaint.setStrokeWidth(strokeWidth/3f);
    arcPaint.setStyle(Paint.Style.STROKE);
        // Color.parseColor throws IllegalArgumentException unless colorHex is 6 or 8 hex digits, so a
        // bad colorHex makes every draw throw.
        arcPaint.setColor(Color.parseColor("#" + colorHex));


    path.reset();

    // The radius is half the width minus four strokeWidths, and it is used on both axes so the
    // bounds stay square. For example, 300 - 40 = 260.
    int radius=((width/2)-(strokeWidth*4));
        arcBounds.set(halfWidth - radius,halfHeight - radius,halfWidth + radius,halfHeight + radius);
    // Draw four fixed arc segments.
    canvas.drawArc(arcBounds, 60f, 40f, false, arcPaint);
    canvas.drawArc(arcBounds, 200f, 30f, false, arcPaint);
    canvas.drawArc(arcBounds, 120f, 60f, false, arcPaint);
    canvas.drawArc(arcBounds, 340f, 20f, false, arcPaint);
  }
}
