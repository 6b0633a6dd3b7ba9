/*
 * Builds song rows in code for a RecyclerView. onCreateViewHolder makes a vertical LinearLayout
 * holding a title TextView and an artist TextView, styled from the constructor's colours, padding
 * and typeface. onBindViewHolder then fills them from songs by position. The holder keeps both
 * TextViews, so binding needs no view lookup. Taps go through the one static itemClickListener,
 * which every adapter instance shares, so whichever listener was set last receives taps from all
 * lists.
 */
package music.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * One row a song: the title in titleColor over the artist in artistColor, on backgroundColor
 * (colours are hex without '#'). A tap hands the row's position to the static itemClickListener.
 */
public class SongListAdapter extends RecyclerView.Adapter<SongListAdapter.SongViewHolder>
{
    public interface ItemClickListener
    {
        void onItemClick(int position);
    }

    /**
     * Static, so it is set on the class rather than per adapter, and it must be set before any row
     * is tapped.
     */
    public static ItemClickListener itemClickListener;

    public final Context context;
    public final ArrayList<SongInfo> songs;
    /**
     * Unlike titleColor and backgroundColor, this is already a packed colour int and is passed to
     * setTextColor as it is.
     */
    public final int artistColor;
    /**
     * Hex digits without '#', for example "FFFFFF"; the string is parsed again for each new row.
     */
    public final String titleColor;
    public final String backgroundColor;
    public final int padding;
    public final Typeface typeface;

    public SongListAdapter(Context context, ArrayList<SongInfo> songs, int artistColor, String titleColor, String backgroundColor, int padding, Typeface typeface)
    {
        this.context = context;
        this.songs = songs;
        this.artistColor = artistColor;
        this.titleColor = titleColor;
        this.backgroundColor = backgroundColor;
        this.padding = padding;
        this.typeface = typeface;
    }

    public static class SongViewHolder extends RecyclerView.ViewHolder
    {
        public final TextView titleView;
        public final TextView artistView;

        public SongViewHolder(LinearLayout row, TextView titleView, TextView artistView)
        {
            super(row);
            this.titleView = titleView;
            this.artistView = artistView;
        }
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        // Color.parseColor throws IllegalArgumentException when "#" plus the stored hex is not a
        // colour string such as "#RRGGBB".
        row.setBackgroundColor(Color.parseColor("#" + backgroundColor));
        // RecyclerView.LayoutParams make the row span the list's width and stay as tall as its two
        // lines of text.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#" + titleColor));
        titleView.setTypeface(typeface);
        TextView artistView = new TextView(context);
        artistView.setTextColor(artistColor);
        artistView.setTypeface(typeface);
        row.addView(titleView);
        row.addView(artistView);
        return new SongViewHolder(row, titleView, artistView);
    }

    @Override
    public void onBindViewHolder(final SongViewHolder holder, int position)
    {
        SongInfo song = songs.get(position);
        holder.titleView.setText(song.title);
        holder.artistView.setText(song.artist);
        // A fresh listener is set at each bind. It asks the holder for its position at tap time
        // instead of capturing position, so a row that has moved since binding reports its present
        // index. That index is NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                itemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // Counts the shared songs list directly; changes to that list appear only after the
        // adapter is notified.
        return songs.size();
    }
}
