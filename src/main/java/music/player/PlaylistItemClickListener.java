/*
 * Routes a tap on a song-list row to the controller that owns the load task, making the tapped
 * index the current song and playing it.
 */
package music.player;

import app.data.AppCache;

public class PlaylistItemClickListener implements SongListAdapter.ItemClickListener {

        public final MusicPlaybackController.SongLoadTask songLoadTask;

        public PlaylistItemClickListener(MusicPlaybackController.SongLoadTask task){
            songLoadTask = task;
        }

        /** Plays the tapped song from its start. */
        @Override
        public void onItemClick(int position) {
            MusicPlaybackController player = songLoadTask.getController();
            player.currentIndex = position;
            // startPlayback seeks to this value after starting.
            player.savedPosition = 0;
            player.startPlayback(player.context, position, AppCache.shortcuts);
        }
    }
