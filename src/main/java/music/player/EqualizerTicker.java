/*
 * One animation step for EqualizerView: new random bar levels, a redraw request, then the view's
 * current ticker posted for the next 300 ms uptime boundary, repeating until a run finds detached
 * set.
 */
package music.player;

import android.os.SystemClock;

public class EqualizerTicker implements Runnable
{
    public final EqualizerView equalizer;

    public EqualizerTicker(EqualizerView equalizer)
    {
        this.equalizer = equalizer;
    }

    @Override
    public void run()
    {

        if (equalizer.detached) return;

        equalizer.levelA = equalizer.random.nextInt(15);
        equalizer.levelB = equalizer.random.nextInt(10);
        equalizer.levelC = equalizer.random.nextInt(7);
        equalizer.levelD = equalizer.random.nextInt(5);
        equalizer.levelE = equalizer.random.nextInt(20);

        equalizer.invalidate();

        final long timeInMilli = 300;
        long currentTime = SystemClock.uptimeMillis();
        // At uptime 1000, 1000 % 300 is 100, so the next tick lands on 1200; a run at exactly 1200
        // posts for 1500.
        long nextTime = currentTime + (timeInMilli - currentTime % timeInMilli);
        equalizer.handler.postAtTime(equalizer.ticker, nextTime);
    }
}
