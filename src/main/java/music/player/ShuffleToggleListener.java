/*
 * Flips the shuffle preference on each click and tints the shuffle icon to match: white when
 * switching it off, the current theme colour when switching it on. The icon is child 1 of the
 * shuffle button layout and must be an ImageView, or the cast throws.
 */
package music.player;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import app.data.AppCache;

public class ShuffleToggleListener implements View.OnClickListener
{
    public final MusicPlaybackController player;
    public final PlayerViewHolderImpl viewHolder;

    public ShuffleToggleListener(MusicPlaybackController player, PlayerViewHolderImpl viewHolder)
    {
        this.player = player;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view)
    {
        if (player.preferences.isShuffleOn()) {
            ((ImageView) viewHolder.getShuffleButtonView().getChildAt(1)).setColorFilter(Color.WHITE);
            player.preferences.setShuffleOn(false);
        } else {
            ImageView imageView =
                    (ImageView) viewHolder.getShuffleButtonView().getChildAt(1);
            // An invalid AppCache.currentState.colorHex makes parseColor throw before
            // setShuffleOn(true) runs, so shuffle stays off.
            imageView.setColorFilter(Color.parseColor("#" + AppCache.currentState.colorHex));
            player.preferences.setShuffleOn(true);
        }
    }
}
