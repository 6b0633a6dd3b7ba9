package app.items;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import app.data.CardParams;
import model.AppInfo;

import java.util.List;

public interface IconBindable {

    void bind(CardParams p, AppInfo item);

    void setIcon(Drawable d);

    void setFolderItems(List<AppInfo> items);

    void setTypeface(Typeface tf);

    // Sets the hex colour (without '#') used for the icon background.
    void setTitle(String title);

    void setLabel(String path);

    void setIconBadgeCount(int count);

    int getIconBadgeCount();

    /**
     * FolderIconView answers true only once every icon it needs to draw has been loaded.
     */
    boolean isReady();
}
