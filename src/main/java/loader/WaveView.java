package loader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.RelativeLayout;

/**
 * Draws one thin circle outline centred in the view, at three eighths of the width, stroked in
 * the colour "#" + colorHex.
 */
public class WaveView extends RelativeLayout
{
  public  Paint wavePaint;
  public  int width ;
  public  int height;
  public  String colorHex;

  public WaveView(Context context, String colorHex,int width,int height)
  {
    super(context);
    this.colorHex=colorHex;
    wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.width=width;
    this.height=height;
  }

  @Override
  public void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    wavePaint.setStyle(Paint.Style.STROKE);
    wavePaint.setStrokeWidth(width / 120f);
    wavePaint.setColor(Color.parseColor("#" + colorHex));
    canvas.drawCircle(width / 2f, height / 2f, width * 3 / 8f, wavePaint);
  }
}
