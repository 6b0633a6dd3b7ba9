package loader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.RelativeLayout;

/**
 * Draws one circle outline centred in the view, close to its edge, stroked in the colour
 * "#" + colorHex.
 */
public class RingView extends RelativeLayout
{
  public  Paint ringPaint;
  public  int width ;
  public  int height;
  public  int strokeWidth;
  public  String colorHex;

  public RingView(Context context, String colorHex,int width,int height)
  {
    super(context);
    this.colorHex=colorHex;
    ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.width=width;
    this.height=height;
  }

  @Override
  public void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // The same stroke scale as ArcSpinnerView: width 600 gives strokeWidth 10.
    strokeWidth = width/60;
    ringPaint.setStyle(Paint.Style.STROKE);
    ringPaint.setStrokeWidth(strokeWidth);
    ringPaint.setColor(Color.parseColor("#" + colorHex));
    canvas.drawCircle(width / 2f, height / 2f, width / 2f - strokeWidth * 2, ringPaint);
  }
}
