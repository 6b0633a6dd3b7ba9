/*
 * Abstract accessor set for the music player screen: the listeners reach the repeat, shuffle and
 * song-list panels through these getters rather than through fields. RepeatToggleListener and
 * ShuffleToggleListener cast child 1 of their button layouts to ImageView, so an implementation
 * must put an ImageView at that index or those clicks throw.
 */
package music.player;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public abstract class PlayerViewHolder extends RelativeLayout {


    public PlayerViewHolder(Context context) {
        super(context);
    }
    public abstract RelativeLayout getAlbumButtonView();
    public abstract EqualizerView getEqualizerView();
    public abstract RelativeLayout getMusicBaseView();
    public abstract RelativeLayout getMusicSongListBackView();
    public abstract RelativeLayout getNextButtonView();
    public abstract RelativeLayout getPlayButtonView();
    public abstract RelativeLayout getPreviousButtonView();
    public abstract RelativeLayout getRepeatButtonView();
    public abstract SeekBar getSeekBarView();
    public abstract RelativeLayout getShuffleButtonView();
    public abstract TextView getSingerNameView();
    public abstract TextView getSongEndTimeView();
    public abstract TextView getSongNameView();
    public abstract TextView getSongStartTimeView();
    public abstract RelativeLayout getSongsListButtonView();

}
