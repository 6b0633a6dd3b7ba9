/*
 * Feeds a RecyclerView with one BadgeIconView card per AppInfo entry, and tapping a card launches
 * that app. onCreateViewHolder builds and sizes an empty card. onBindViewHolder fills in its icon
 * and title and stores the label, package and activity class as view tags. AppViewHolder.onClick
 * reads those tags back to launch the app, finish the activity and return the launcher to its main
 * page. The items list is kept by reference, not copied, so any change to it must be followed by
 * an adapter notify call.
 */
package app.apps;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.data.AppCache;
import app.data.AppUtils;
import app.data.CardParams;
import app.drawer.IconCache;
import app.weather.BadgeIconView;

import com.lw.bpearl.launcher.Launcher;
import com.lw.bpearl.launcher.R;

import java.util.List;

import model.AppInfo;

public class AppListAdapter extends RecyclerView.Adapter {

    /**
     * Public and replaceable. It must be non-null whenever the RecyclerView asks for a count,
     * because getItemCount dereferences it without the null check that onBindViewHolder makes.
     */
    public List<AppInfo> items;
    public final Context context;
    public final Activity activity;
    /**
     * Compared with "GRID_TYPE" in onCreateViewHolder to choose the card size; any other value
     * gets the row sizing. It is also handed to every BadgeIconView.
     */
    public final String viewType;
    /**
     * Width in pixels that drives sizing: margins are 4% of it, and non-grid cards use it as their
     * width.
     */
    public final int itemWidth;
    public final CardParams sizeInfo;
    public final Launcher launcher;

    public AppListAdapter(Context context, Activity activity,
                          List<AppInfo> items, int itemWidth,
                          String viewType, CardParams sizeInfo,
                          Launcher launcher) {
        this.context   = context;
        this.activity  = activity;
        this.items     = items;
        this.itemWidth = itemWidth;
        this.viewType  = viewType;
        this.sizeInfo  = sizeInfo;
        this.launcher  = launcher;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppViewHolder viewHolder = (AppViewHolder) holder;
        // The adapter position can be NO_POSITION (-1) while an update is pending, and the bounds
        // check below then skips the bind.
        int pos = viewHolder.getAdapterPosition();

        if (items != null && pos >= 0 && pos < items.size()) {

            // Icons are cached under "<activity>##<package>"
            if (AppCache.drawableCache != null
                    && IconCache.get(
                            new StringBuilder().append(items.get(pos).className).append("##"),
                            items.get(pos).packageName,
                            AppCache.drawableCache) != null) {
                // The same cache key is looked up twice, once to test for a hit and once to read
                // it. A hit is used directly.
                viewHolder.card.icon = IconCache.get(
                        new StringBuilder().append(items.get(pos).className).append("##"),
                        items.get(pos).packageName,
                        AppCache.drawableCache);
                viewHolder.card.invalidate();
            } else {
                // Reached on a cache miss, or when drawableCache itself is null; the icon is then
                // built from the package and class names.
                viewHolder.card.icon = AppUtils.loadIcon(
                        context,
                        items.get(pos).packageName,
                        items.get(pos).className,
                        null,
                        null);
                viewHolder.card.invalidate();
            }

            viewHolder.card.title = items.get(pos).label;
            viewHolder.card.invalidate();

            // These tags are the only data onClick uses, so they must be rewritten on every bind;
            // a recycled card would otherwise launch the app it showed before.
            viewHolder.itemView.setTag(R.string.TAG_APP_NAME,
                    items.get(pos).label);
            viewHolder.itemView.setTag(R.string.TAG_APP_PACKAGE_NAME,
                    items.get(pos).packageName);
            viewHolder.itemView.setTag(R.string.TAG_APP_ACTIVITY_NAME,
                    items.get(pos).className);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewTypeCode) {
        // Worked example: with itemWidth 200, margin is 8; grid cards get vertical margins of 8 /
        // 6 = 1.
        int margin = itemWidth * 4 / 100;

        BadgeIconView card = new BadgeIconView(
                context, sizeInfo, viewType, itemWidth);
        card.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout.LayoutParams lp;
        // Grid cards take their full size from sizeInfo. Other cards are itemWidth wide and 80% of
        // sizeInfo.height tall (150 gives 120), with no vertical margin.
        if (viewType.equals("GRID_TYPE")) {
            lp = new RelativeLayout.LayoutParams(
                    sizeInfo.width, sizeInfo.height);
            lp.setMargins(margin, margin / 6, margin, margin / 6);
        } else {
            lp = new RelativeLayout.LayoutParams(
                    itemWidth, sizeInfo.height * 80 / 100);
            lp.setMargins(margin, 0, margin, 0);
        }
        card.setLayoutParams(lp);

        return new AppViewHolder(card);
    }

    public class AppViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener  {

        public BadgeIconView card;

        public AppViewHolder(BadgeIconView card) {
            super(card);
            this.card = card;
            // The holder itself is the card's listener, so the v passed to onClick is this card,
            // which carries the tags set in onBindViewHolder.
            card.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                // The order is launch, then finish the activity, then show the main page, then the
                // toast. Any exception stops the remaining steps, and it is caught and dropped, so
                // no toast appears.
                AppUtils.launchApp(context,
                        String.valueOf(v.getTag(R.string.TAG_APP_PACKAGE_NAME)),
                        String.valueOf(v.getTag(R.string.TAG_APP_NAME)),
                        String.valueOf(v.getTag(R.string.TAG_APP_ACTIVITY_NAME)));
                AppUtils.finishActivity(activity);
                AppUtils.showMainPage(launcher);
                Toast.makeText(context,
                        v.getTag(R.string.TAG_APP_NAME)
                        + " "
                        + context.getResources().getString(R.string.changedAppMsg),
                        Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {}
        }
    }
}
