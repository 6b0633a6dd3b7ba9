/*
 * Abstract RelativeLayout base for icon views that implement IconBindable, leaving each subclass
 * to supply the badge-count getter.
 */
package app.items;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class BaseIconLayout
        extends RelativeLayout
        implements IconBindable {

    public BaseIconLayout(Context context) {
        super(context);
    }

    @Override
    public abstract int getIconBadgeCount();
}
