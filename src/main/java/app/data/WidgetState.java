/*
 * Plain mutable holder for one widget's display settings: position, visibility, icon, text and its
 * color, size, gravity, grid size, dimensions, color hex and typeface. It also holds its pager,
 * layout and player views. CircleView reads its text field through AppCache.currentState.
 */
package app.data;

import android.graphics.Typeface;
import android.widget.RelativeLayout;

import com.lw.bpearl.launcher.utils.CustomViewPager;

import music.player.PlayerViewHolder;

public class WidgetState {

    public int position;
    public boolean visible;
    public String iconPath;
    public String iconName;
    public String text;
    public int textColor;
    public int gravity;
    public int columns;
    public int rows;
    public int textSize;
    public int width, height, spacing, cardStyle;
    public String colorHex;
    public Typeface typeface;
    public int iconWidth, iconHeight;
    public CustomViewPager pager;
    public RelativeLayout layout;
    public PlayerViewHolder playerViews;
}
