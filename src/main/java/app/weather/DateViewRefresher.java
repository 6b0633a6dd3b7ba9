/*
 * Reloads the date texts into its DateView, then invalidates it for a redraw.
 */
package app.weather;

public class DateViewRefresher implements Runnable {
    public final DateView view;

    public DateViewRefresher(DateView v) {
        view = v;
    }

    @Override
    public void run() {
        view.refreshDate();
        view.invalidate();
    }
}
