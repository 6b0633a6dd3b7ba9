package music.player;

/**
 * Holds the SongLoadTask whose onPostExecute installs it as SongListAdapter's static click
 * listener.
 */
public class PlaylistItemClickListener implements SongListAdapter.ItemClickListener {

        public final music.player.MusicPlaybackController.SongLoadTask songLoadTask;

        public PlaylistItemClickListener(MusicPlaybackController.SongLoadTask task){
            songLoadTask = task;
        }
    }
