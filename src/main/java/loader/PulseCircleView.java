package loader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.RelativeLayout;

/**
 * Draws one filled circle at the centre of the view, an eighth of the width across its radius,
 * in the colour "#" + colorHex.
 */
public class PulseCircleView extends RelativeLayout
{
  public  Paint circlePaint;
  public  int width ;
  public  int height;
  public  String colorHex;

  public PulseCircleView(Context context, String colorHex,int width,int height)
  {
    super(context);
    this.colorHex=colorHex;
    circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.width=width;
    this.height=height;
  }

  @Override
  public void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    circlePaint.setStyle(Paint.Style.FILL);
    circlePaint.setColor(Color.parseColor("#" + colorHex));
    canvas.drawCircle(width / 2f, height / 2f, width / 8f, circlePaint);
  }
}
