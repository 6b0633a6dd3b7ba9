/*
 * Contract for views that show one launcher item: bind everything from card parameters and item
 * info, or push the icon, folder contents, typeface, colour, label and badge count one at a time.
 */
package app.items;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import app.data.CardParams;
import model.AppInfo;

import java.util.List;

public interface IconBindable {

    void bind(CardParams params, AppInfo info);

    void setIcon(Drawable d);

    void setFolderItems(List<AppInfo> items);

    void setTypeface(Typeface tf);

    // Sets the hex colour (without '#') used for the icon background.
    void setColor(String colorHex);

    void setLabel(String label);

    void setIconBadgeCount(int count);

    int getIconBadgeCount();

    /**
     * In FolderIconView, this is true once every icon the bound item needs has loaded.
     */
    boolean isReady();
}
