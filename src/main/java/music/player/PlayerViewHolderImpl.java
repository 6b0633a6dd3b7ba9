/*
 * Field-backed PlayerViewHolder: each getter returns its public field as is, so the views are
 * assigned from outside after construction and every getter yields null until then. The listeners
 * hold a reference to this type and call the getters on each click, so replacing a field later
 * changes which view the next click touches.
 */
package music.player;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class PlayerViewHolderImpl extends PlayerViewHolder
{
    /**
     * Set directly by callers; the constructor leaves all of them null.
     */
    public RelativeLayout albumButtonView;
    /**
     * The equalizer has its own view type, so getEqualizerView gives callers setActive and setText
     * without a cast.
     */
    public EqualizerView equalizerView;
    public RelativeLayout musicBaseView;
    public RelativeLayout musicSongListBackView;
    public RelativeLayout nextButtonView;
    public RelativeLayout playButtonView;
    public RelativeLayout previousButtonView;
    public RelativeLayout repeatButtonView;
    public SeekBar seekBarView;
    public RelativeLayout shuffleButtonView;
    public TextView singerNameView;
    public TextView songEndTimeView;
    public TextView songNameView;
    public TextView songStartTimeView;
    public RelativeLayout songsListButtonView;

    /**
     * Only builds the RelativeLayout; no child views are created or added here.
     */
    public PlayerViewHolderImpl(Context context)
    {
        super(context);
    }


    @Override
    public RelativeLayout getAlbumButtonView()
    {
        return albumButtonView;
    }

    @Override
    public EqualizerView getEqualizerView()
    {
        return equalizerView;
    }

    @Override
    public RelativeLayout getMusicBaseView()
    {
        return musicBaseView;
    }

    @Override
    public RelativeLayout getMusicSongListBackView()
    {
        return musicSongListBackView;
    }

    @Override
    public RelativeLayout getNextButtonView()
    {
        return nextButtonView;
    }

    @Override
    public RelativeLayout getPlayButtonView()
    {
        return playButtonView;
    }

    @Override
    public RelativeLayout getPreviousButtonView()
    {
        return previousButtonView;
    }

    @Override
    public RelativeLayout getRepeatButtonView()
    {
        return repeatButtonView;
    }

    @Override
    public SeekBar getSeekBarView()
    {
        return seekBarView;
    }

    @Override
    public RelativeLayout getShuffleButtonView()
    {
        return shuffleButtonView;
    }

    @Override
    public TextView getSingerNameView()
    {
        return singerNameView;
    }

    @Override
    public TextView getSongEndTimeView()
    {
        return songEndTimeView;
    }

    @Override
    public TextView getSongNameView()
    {
        return songNameView;
    }

    @Override
    public TextView getSongStartTimeView()
    {
        return songStartTimeView;
    }

    @Override
    public RelativeLayout getSongsListButtonView()
    {
        return songsListButtonView;
    }

}
