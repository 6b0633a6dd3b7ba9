/*
 * Loads the current time into its ClockView, then invalidates it so onDraw repaints.
 */
package app.weather;

public class ClockViewRefresher implements Runnable {
    public final ClockView view;

    public ClockViewRefresher(ClockView v) {
        view = v;
    }

    @Override
    public void run() {
        view.refreshTime();
        view.invalidate();
    }
}
