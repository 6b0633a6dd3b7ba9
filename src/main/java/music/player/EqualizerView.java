/*
 * Animated bar display: onDraw strokes 22 vertical bars, 4 bar units apart, up from near the
 * bottom edge, each top set by a fraction of the height plus or minus one of five random levels,
 * then a thicker base line under them. EqualizerTicker rewrites the levels and redraws every 300
 * ms while its chain runs; setActive and the attach and detach callbacks start and stop that chain
 * through the detached and keepRunning flags. Sizes are measured on the first draw that sees a
 * non-zero size, and the colour comes from AppCache's current state when set, else from colorHex.
 */
package music.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.widget.RelativeLayout;

import java.util.Random;

import app.data.AppCache;
import equalizer.EqualizerListener;

public class EqualizerView extends RelativeLayout implements EqualizerListener
{
    /**
     * The constructor and each tick draw A from 0 to 14, B 0 to 9, C 0 to 6, D 0 to 4 and E 0 to
     * 19; onDraw multiplies them by heightUnit to shift bar tops.
     */
    public int levelA;
    public int levelB;
    public int levelC;
    public int levelD;
    public int levelE;
    /**
     * Hex digits without the leading '#', which onDraw adds before parsing.
     */
    public String colorHex;
    public int viewWidth;
    public int viewHeight;
    public Random random;
    public Paint barPaint;
    public Paint glowPaint;
    /**
     * viewWidth / 80 and viewHeight / 25 by integer division; a view narrower than 80 pixels gets
     * barUnit 0, which puts every bar at x = 0 with hairline strokes.
     */
    public int barUnit;
    public int heightUnit;

    public int halfHeight;
    public int thirdHeight;
    public int fifthHeight;
    public int tenthHeight;
    public int quarterHeight;

    public Path wavePath;

    /**
     * Handler and ticker of the live chain; a restart replaces both after removing the old
     * ticker's pending post, and each tick posts equalizer.ticker, so an older ticker still
     * running hands off to the newest one.
     */
    public Handler handler;
    public Runnable ticker;

    /**
     * detached stops the ticker at its next run; keepRunning remembers a setActive(true) across a
     * detach, since onDetachedFromWindow clears only detached.
     */
    public boolean detached = false;
    public boolean keepRunning;

    public EqualizerView(Context context, String defaultColorHex)
    {
        super(context);
        colorHex = defaultColorHex;
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePath = new Path();
        // barUnit is still 0 here, so both stroke widths start at 0, a one-pixel hairline; the
        // first draw with a size sets them from barUnit.
        barPaint.setStrokeWidth((float) barUnit / 2);
        barPaint.setStyle(Paint.Style.STROKE);
        random = new Random();
        levelA = random.nextInt(15);
        levelB = random.nextInt(10);
        levelC = random.nextInt(7);
        levelD = random.nextInt(5);
        levelE = random.nextInt(20);
        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setStrokeWidth(barUnit * 2);
        glowPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * true starts a fresh ticker chain at once, in place of any earlier one. false only sets
     * flags, so the already-posted tick returns without rescheduling.
     */
    public void setActive(boolean active)
    {
        if (active)
        {
            detached = false;
            keepRunning = true;
            super.onAttachedToWindow();
            // A tick still pending from an earlier start is dropped, so one chain runs.
            if (handler != null) handler.removeCallbacks(ticker);
            handler = new Handler();
            ticker = new EqualizerTicker(this);
            ticker.run();
        } else
        {
            detached = true;
            keepRunning = false;
        }
    }

    /**
     * Clearing detached lets a new chain run; a restart happens only when keepRunning is set, so a
     * view that was never activated stays still after attach.
     */
    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        detached = false;
        if (keepRunning)
        {
            super.onAttachedToWindow();
            if (handler != null) handler.removeCallbacks(ticker);
            handler = new Handler();
            ticker = new EqualizerTicker(this);
            ticker.run();
        }
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // The posted tick is not removed. It runs once more and stops on the flag, unless a
        // reattach drops it first.
        detached = true;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Units are computed once: after a non-zero size is cached, later size changes keep the
        // old values.
        if (viewWidth == 0 || viewHeight == 0)
        {
            viewWidth = getWidth();
            viewHeight = getHeight();
            barUnit = viewWidth / 80;
            heightUnit = viewHeight / 25;

            // The units were just set from a zero size, so the draw stops; both sizes stay 0 and
            // the next draw measures again.
            if (viewWidth == 0 || viewHeight == 0) return;

            thirdHeight = viewHeight / 3;
            halfHeight = viewHeight / 2;
            fifthHeight = viewHeight / 5;
            tenthHeight = viewHeight / 10;
            quarterHeight = viewHeight / 4;
            // Replaces the zero stroke widths set in the constructor: bars get half a unit, the
            // base line two units.
            barPaint.setStrokeWidth((float) barUnit / 2);
            glowPaint.setStrokeWidth(barUnit * 2);
        }


        // A non-null global colour overrides colorHex on every draw, including a value given to
        // setText.
        String hex = AppCache.currentState.colorHex;
        if (hex != null) colorHex = hex;

        // Parsed on every draw, so a colorHex that isn't six or eight hex digits makes each draw
        // throw.
        barPaint.setColor(Color.parseColor("#" + colorHex));

        glowPaint.setColor(Color.parseColor("#" + colorHex));

        // Each bar runs from viewHeight - barUnit up to its top at x = BAR_n * barUnit. With a 400
        // by 500 view, barUnit is 5, heightUnit 20 and thirdHeight 166, so bar one sits at x 15
        // and its top is 166 + levelD * 20, between 166 and 246.
        canvas.drawLine(BAR_ONE * barUnit,
                viewHeight - barUnit,
                BAR_ONE * barUnit,
                thirdHeight + levelD * heightUnit,
                barPaint);

        canvas.drawLine(BAR_TWO * barUnit,
                viewHeight - barUnit,
                BAR_TWO * barUnit,
                halfHeight + levelC * heightUnit,
                barPaint);

        canvas.drawLine(BAR_THREE * barUnit,
                viewHeight - barUnit,
                BAR_THREE * barUnit,
                fifthHeight + levelA * heightUnit,
                barPaint);

        canvas.drawLine(BAR_FOUR * barUnit,
                viewHeight - barUnit,
                BAR_FOUR * barUnit,
                tenthHeight + levelA * heightUnit,
                barPaint);

        // Tops written as viewHeight minus a fraction minus a level grow taller as the level
        // rises; tops written as a fraction plus a level, as in the first four bars, get shorter.
        canvas.drawLine(BAR_FIVE * barUnit,
                viewHeight - barUnit,
                BAR_FIVE * barUnit,
                viewHeight - tenthHeight - levelA * heightUnit,
                barPaint);

        canvas.drawLine(BAR_SIX * barUnit,
                viewHeight - barUnit,
                BAR_SIX * barUnit,
                viewHeight - fifthHeight - levelA * heightUnit,
                barPaint);

        canvas.drawLine(BAR_SEVEN * barUnit,
                viewHeight - barUnit,
                BAR_SEVEN * barUnit,
                viewHeight - halfHeight - levelB * heightUnit,
                barPaint);

        canvas.drawLine(BAR_EIGHT * barUnit,
                viewHeight - barUnit,
                BAR_EIGHT * barUnit,
                thirdHeight + levelB * heightUnit,
                barPaint);

        canvas.drawLine(BAR_NINE * barUnit,
                viewHeight - barUnit,
                BAR_NINE * barUnit,
                quarterHeight + levelE * heightUnit,
                barPaint);

        canvas.drawLine(BAR_TEN * barUnit,
                viewHeight - barUnit,
                BAR_TEN * barUnit,
                halfHeight + levelE * heightUnit,
                barPaint);

        canvas.drawLine(BAR_ELEVEN * barUnit,
                viewHeight - barUnit,
                BAR_ELEVEN * barUnit,
                tenthHeight + levelE * heightUnit,
                barPaint);

        canvas.drawLine(BAR_TWELVE * barUnit,
                viewHeight - barUnit,
                BAR_TWELVE * barUnit,
                fifthHeight + levelE * heightUnit,
                barPaint);

        canvas.drawLine(BAR_THIRTEEN * barUnit,
                viewHeight - barUnit,
                BAR_THIRTEEN * barUnit,
                halfHeight + levelD * heightUnit,
                barPaint);

        // The level is subtracted from thirdHeight here, so a high B can put the top at or above
        // the upper edge: height 500 gives 166 - 9 * 20 = -14.
        canvas.drawLine(BAR_FOURTEEN * barUnit,
                viewHeight - barUnit,
                BAR_FOURTEEN * barUnit,
                thirdHeight - levelB * heightUnit,
                barPaint);

        canvas.drawLine(BAR_FIFTEEN * barUnit,
                viewHeight - barUnit,
                BAR_FIFTEEN * barUnit,
                viewHeight - tenthHeight - levelD * heightUnit,
                barPaint);

        canvas.drawLine(BAR_SIXTEEN * barUnit,
                viewHeight - barUnit,
                BAR_SIXTEEN * barUnit,
                viewHeight - fifthHeight - levelE * heightUnit,
                barPaint);

        // Adding C to viewHeight - quarterHeight lowers the top as C grows: height 500 gives 375
        // to 495, so this bar stays short and reaches zero length when C is 6 and barUnit is 5.
        canvas.drawLine(BAR_SEVENTEEN * barUnit,
                viewHeight - barUnit,
                BAR_SEVENTEEN * barUnit,
                viewHeight - quarterHeight + levelC * heightUnit,
                barPaint);

        canvas.drawLine(BAR_EIGHTEEN * barUnit,
                viewHeight - barUnit,
                BAR_EIGHTEEN * barUnit,
                viewHeight - thirdHeight + levelC * heightUnit,
                barPaint);

        canvas.drawLine(BAR_NINETEEN * barUnit,
                viewHeight - barUnit,
                BAR_NINETEEN * barUnit,
                thirdHeight + levelD * heightUnit,
                barPaint);

        canvas.drawLine(BAR_TWENTY * barUnit,
                viewHeight - barUnit,
                BAR_TWENTY * barUnit,
                quarterHeight - levelD * heightUnit,
                barPaint);

        canvas.drawLine(BAR_TWENTYONE * barUnit,
                viewHeight - barUnit,
                BAR_TWENTYONE * barUnit,
                halfHeight + levelD * heightUnit,
                barPaint);

        canvas.drawLine(BAR_TWENTYTWO * barUnit,
                viewHeight - barUnit,
                BAR_TWENTYTWO * barUnit,
                viewHeight - fifthHeight - levelE * heightUnit,
                barPaint);

        // Base line under the bars
        wavePath.moveTo((BAR_ONE - 1.5f) * barUnit
                , viewHeight - 0.75f * barUnit);

        // The base line spans from 1.5 units before the first bar to 1.5 units past the last,
        // three quarters of a unit above the bottom edge, stroked two units wide by glowPaint.
        wavePath.lineTo((BAR_TWENTYTWO + 1.5f) * barUnit
                , viewHeight - 0.75f * barUnit);

        canvas.drawPath(wavePath, glowPaint);
    }

    /**
     * Bar x positions in barUnits, starting at 3 and 4 apart, so bar n sits at (4n - 1) * barUnit.
     */
    private static final float BAR_ONE = 3;
    private static final float BAR_TWO = 7;
    private static final float BAR_THREE = 11;
    private static final float BAR_FOUR = 15;
    private static final float BAR_FIVE = 19;
    private static final float BAR_SIX = 23;
    private static final float BAR_SEVEN = 27;
    private static final float BAR_EIGHT = 31;
    private static final float BAR_NINE = 35;
    private static final float BAR_TEN = 39;
    private static final float BAR_ELEVEN = 43;
    private static final float BAR_TWELVE = 47;
    private static final float BAR_THIRTEEN = 51;
    private static final float BAR_FOURTEEN = 55;
    private static final float BAR_FIFTEEN = 59;
    private static final float BAR_SIXTEEN = 63;
    private static final float BAR_SEVENTEEN = 67;
    private static final float BAR_EIGHTEEN = 71;
    private static final float BAR_NINETEEN = 75;
    private static final float BAR_TWENTY = 79;
    private static final float BAR_TWENTYONE = 83;
    private static final float BAR_TWENTYTWO = 87;

    /**
     * Stores the hex digits and requests a redraw, where they are parsed.
     */
    @Override
    public void setText(String colorHex)
    {
        this.colorHex = colorHex;
        invalidate();
    }

    /**
     * The bars carry no text, so font changes are ignored.
     */
    @Override
    public void onFontChanged(String fontName, int size, Typeface typeface)
    {

    }

    /**
     * Ignored; the colour is re-read from AppCache on each draw instead.
     */
    @Override
    public void onThemeChanged()
    {
    }
}
