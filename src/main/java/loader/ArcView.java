package loader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.RelativeLayout;

/**
 * Draws one quarter arc centred in the view, inside the ring, stroked in the colour "#" + colorHex.
 */
public class ArcView extends RelativeLayout
{
  public  Paint arcPaint;
  public  int width ;
  public  int height;
  public  String colorHex;
  public  RectF arcBounds;

  public ArcView(Context context, String colorHex,int width,int height)
  {
    super(context);
    this.colorHex=colorHex;
    arcBounds=new RectF();
    arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.width=width;
    this.height=height;
  }

  @Override
  public void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    arcPaint.setStyle(Paint.Style.STROKE);
    arcPaint.setStrokeWidth(width / 30f);
    arcPaint.setColor(Color.parseColor("#" + colorHex));
    // A radius of 0.44 of the width sits between the wave (0.375) and the ring.
    float radius = width * 0.44f;
    arcBounds.set(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius);
    canvas.drawArc(arcBounds, 0f, 90f, false, arcPaint);
  }
}
