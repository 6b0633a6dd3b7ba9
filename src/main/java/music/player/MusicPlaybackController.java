/*
 * Drives one MediaPlayer over the shared song list AppCache.shortcuts and keeps the player, the
 * views in AppCache.currentState.playerViews and the stored preferences in step. SongLoadTask
 * clears and refills that list from MediaStore on a worker thread. On the UI thread it then binds
 * the adapter and opens the remembered song, paused at savedPosition. startPlayback, prepareSong
 * and showSongInfo open or show a song, while playNext, playPrevious and onCompletion choose the
 * next index. progressUpdater re-posts itself every second to refresh the time labels and the seek
 * bar. mediaPlayer, audioManager and audioFocusListener are public fields that the constructor
 * leaves unset, so callers must assign them before loading or playing.
 */
package music.player;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lw.bpearl.launcher.R;
import com.lw.bpearl.launcher.utils.WrapContentGridLayoutManager;

import app.data.AppCache;
import app.data.AppUtils;
import app.data.Preferences;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MusicPlaybackController implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
    public final Preferences preferences;
    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    public MediaPlayer mediaPlayer;
    public RecyclerView playlistView;
    public TextView emptyView;
    public TextView headerTextView;
    /**
     * Playback position in milliseconds. Each updateProgressView tick rewrites it, pausePlayback
     * persists it, and it is the seek target when a song is opened. Song changes zero it first.
     */
    public long savedPosition = 0;
    /**
     * Index into AppCache.shortcuts of the current song. After a reload it can point past a
     * shorter list, and onPostExecute then resets it to 0.
     */
    public int currentIndex = 0;
    /**
     * Bound to the looper of the thread that builds the controller. It runs progressUpdater, whose
     * pending posts are removed by pausePlayback and onStartTrackingTouch.
     */
    public final Handler handler = new Handler();
    public final Context context;
    public final Activity activity;
    public Typeface typeface;
    public String titleColor;
    public final int accentColor;
    public final int viewType;
    public final boolean equalizerEnabled;
    public final String defaultColorHex;
    public WrapContentGridLayoutManager gridLayoutManager;
    /**
     * Stays null until a load finds at least one song; onPostExecute installs the item click
     * listener only once the adapter exists.
     */
    public SongListAdapter adapter = null;
    public MusicPlaybackController(Context context, Activity activity, String titleColor, int accentColor, int viewType, boolean equalizerEnableState, Typeface typeface, String defaultColorHex, int textViewId, Preferences preferences)
    {
        this.context = context;
        this.activity = activity;
        this.typeface = typeface;
        this.titleColor = titleColor;
        this.accentColor = accentColor;
        this.viewType = viewType;
        this.equalizerEnabled = equalizerEnableState;
        this.defaultColorHex = defaultColorHex;
        this.preferences = preferences;
    }

    /**
     * Shuffle picks a random index from the whole list; otherwise it steps back one, so index 3
     * becomes 2 and plays from position 0. At index 0 it shows a toast instead of wrapping. The
     * sequential path persists the index before starting, the shuffle path after.
     */
    public static void playPrevious(MusicPlaybackController currentController){

        if (currentController.preferences.isShuffleOn() && AppCache.shortcuts.size()>0){

            int randomIdx = AppUtils.randomIndex(AppCache.shortcuts.size());

            // Together with the size check below, only indices from 0 to size-1 reach
            // startPlayback.
            if (randomIdx <= AppCache.shortcuts.size()  &&  randomIdx >= 0   ){

                currentController.currentIndex = randomIdx;
                currentController.savedPosition = 0;

                if ( AppCache.shortcuts.size() > 0 && currentController.currentIndex < AppCache.shortcuts.size()  ) {

                    currentController.startPlayback(currentController.context, currentController.currentIndex, AppCache.shortcuts);

                    currentController.preferences.setSongIndex(currentController.currentIndex);
                }
            }


        } else {


            if ( currentController.currentIndex - 1 >= 0 ){

                if ( AppCache.shortcuts.size() > 0 ){


                    int prevSongIndex = (currentController.currentIndex-1);




                    currentController.currentIndex = prevSongIndex;
                    currentController.savedPosition = 0;



                    currentController.preferences.setSongIndex(prevSongIndex);

                    currentController.startPlayback(currentController.context, currentController.currentIndex, AppCache.shortcuts);

                } else {

                    // Reached only when the index is at least 1 but the list is empty.
                    Toast.makeText(currentController.context, currentController.context.getResources().getString(R.string.Nosongtoplay), Toast.LENGTH_SHORT).show();

                }

            } else {
                Toast.makeText(currentController.context, currentController.context.getResources().getString(R.string.Noprevioussongtoplay), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Sequential mode advances by one and wraps to the first song past the end. With 5 songs,
     * index 4 gives 5, which is not below 5, so playback restarts at 0. Only the wrap path
     * persists the index itself; the other paths rely on startPlayback storing it.
     */
    public static void playNext(MusicPlaybackController currentController){

        if (currentController.preferences.isShuffleOn() && AppCache.shortcuts.size()>0) {

            int randomIdx = AppUtils.randomIndex(AppCache.shortcuts.size());

            if (!(randomIdx > AppCache.shortcuts.size()) && !(randomIdx < 0)) {

                currentController.currentIndex = randomIdx;
                currentController.savedPosition = 0;

                if ( AppCache.shortcuts.size() > 0 ){

                    if (currentController.currentIndex < AppCache.shortcuts.size() ){

                        currentController.startPlayback(currentController.context, currentController.currentIndex, AppCache.shortcuts);
                    }
                }
            }

        } else {

            if (( currentController.currentIndex + 1) < AppCache.shortcuts.size()){

                currentController.currentIndex = currentController.currentIndex + 1;

                currentController.savedPosition = 0;

                // The list is already known to be non-empty here, so the toast below shows only
                // when the incremented index is still negative.
                if (AppCache.shortcuts.size() > 0 && currentController.currentIndex >= 0 ){

                    currentController.startPlayback(currentController.context, currentController.currentIndex, AppCache.shortcuts);

                } else {

                    Toast.makeText(currentController.context, currentController.context.getResources().getString(R.string.Nosongtoplaynext), Toast.LENGTH_SHORT).show();
                }

            } else {

                if ( AppCache.shortcuts.size() > 0 ){

                    currentController.currentIndex = 0;

                    currentController.savedPosition = 0;

                    currentController.preferences.setSongIndex(0);

                    currentController.startPlayback(currentController.context, currentController.currentIndex, AppCache.shortcuts);

                } else {

                    Toast.makeText(currentController.context, currentController.context.getResources().getString(R.string.Nosongtoplaynext), Toast.LENGTH_SHORT).show();
                }

            }

        }

    }

    /**
     * Reads the position and duration from the player, records the position in savedPosition and
     * posts the label and seek bar update to the UI thread. Does nothing while the player is null.
     */
    public final void updateProgressView() {
        if (mediaPlayer!=null){

            final long songEnd = mediaPlayer.getDuration();
            final long songStart = mediaPlayer.getCurrentPosition();
            // At the very end the position equals the duration; storing 0 makes the next resume or
            // persisted seek start the song over.
            if (songEnd == songStart){
                savedPosition = 0;
            } else {
                savedPosition = songStart;
            }

            // Percentage of whole seconds played
            long elapsedSeconds = (int) (savedPosition / 1000L);
            long totalSeconds = (int) (songEnd / 1000L);
            // Worked example: a position of 90,500 ms and a duration of 180,000 ms give 90 and 180
            // whole seconds, so progress is 50, on the 0–100 scale showSongInfo sets. Integer
            // division by 1000 drops the sub-second remainders.
            final int progress = Double.valueOf((double) elapsedSeconds / (double) totalSeconds * 100.0).intValue();
            // Views are touched only inside runOnUiThread, which runs the block at once on the UI
            // thread and posts it from any other thread.
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            AppCache.currentState.playerViews.getSongEndTimeView().setText(AppUtils.formatTime(songEnd));
                            AppCache.currentState.playerViews.getSongStartTimeView().setText(AppUtils.formatTime(savedPosition));
                            AppCache.currentState.playerViews.getSeekBarView().setProgress(progress);
                        }
                    }
            );
        }
    }

    /**
     * Persists the position last recorded by updateProgressView rather than a fresh read of the
     * player. It then pauses, ends the progress loop, shows the play icon and gives up audio
     * focus. onCompletion's idle branch reads this stored position back.
     */
    public void pausePlayback() {
        // Stored as an int, which holds any millisecond position under about 24 days.
        preferences.putInt(R.string.pref_key__seek_timer, (int) savedPosition);
        mediaPlayer.pause();
        if (equalizerEnabled && AppCache.currentState.playerViews.getEqualizerView()!=null) {
            AppCache.currentState.playerViews.getEqualizerView().setActive(false);
        }
        // removeCallbacks drops every pending post of progressUpdater, so the once-a-second loop
        // ends here.
        handler.removeCallbacks(progressUpdater);
        RelativeLayout playButtonContainer = null;

        // The play icon is the first child of a RelativeLayout, which is itself the first child of
        // the play button view.
        if (AppCache.currentState.playerViews.getPlayButtonView().getChildAt(0) != null) {
            playButtonContainer = (RelativeLayout) AppCache.currentState.playerViews.getPlayButtonView().getChildAt(0);
            if (playButtonContainer != null) {
                ImageView playButton = (ImageView) playButtonContainer.getChildAt(0);
                playButton.setImageResource(R.drawable.play);
            }
        }
        audioManager.abandonAudioFocus(audioFocusListener);
    }

    /**
     * Reloads the shared song list. onPreExecute pauses playback and clears AppCache.shortcuts on
     * the UI thread, and doInBackground refills the list on a worker thread. onPostExecute then
     * binds the list view and opens the current song paused. Because the list is cleared first,
     * anything reading it during the load sees an empty or partly filled list.
     */
    public class SongLoadTask extends AsyncTask {

        public Context context;
        public String titleColor;

        public SongLoadTask(Context context, String titleColor)
        {
            this.context = context;
            this.titleColor =  titleColor;
        }

        /** The controller that this load fills; the song list's taps play through it. */
        public MusicPlaybackController getController()
        {
            return MusicPlaybackController.this;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Pausing here also persists the position before the list that currentIndex points
            // into is emptied.
            if (mediaPlayer!=null && mediaPlayer.isPlaying()){
                pausePlayback();
            }
            AppCache.shortcuts.clear();
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);

            if (playlistView!=null) {
                playlistView.setVisibility(View.VISIBLE);
            }

            // emptyView is used here without its own null check, so it must be assigned whenever
            // playlistView is.
            if ( AppCache.shortcuts.size() > 0 && playlistView!=null ){

                emptyView.setVisibility(View.GONE);
                playlistView.setVisibility(View.VISIBLE);
                // A new adapter over the shared list is built on every load.
                adapter = new SongListAdapter(MusicPlaybackController.this.context, AppCache.shortcuts, accentColor, this.titleColor, "000000", 8, typeface);

                playlistView.setAdapter(adapter);
                adapter.notifyDataSetChanged();


                // A saved index beyond a shorter reloaded list falls back to the first song: with
                // 5 songs and currentIndex 7, it becomes 0.
                if (currentIndex < AppCache.shortcuts.size()){

                    showSongInfo(context, currentIndex, AppCache.shortcuts);
                    preferences.setSongIndex(currentIndex);
                    loadAlbumArt(context, AppCache.shortcuts.get(currentIndex));
                } else {

                    currentIndex = 0;

                    showSongInfo(context, currentIndex, AppCache.shortcuts);

                    preferences.setSongIndex(currentIndex);

                    loadAlbumArt(context, AppCache.shortcuts.get(currentIndex));
                }
            } else {

                if (emptyView!=null && playlistView!=null ){

                    playlistView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.VISIBLE);

                }
            }

            if (adapter != null) {
                // The listener goes into a static field shared by all adapters, so after each
                // load, taps on any list are routed to this task's controller.
                SongListAdapter.itemClickListener = new PlaylistItemClickListener(this);
            }

            // Opens the current song without starting it, leaving the player prepared at the
            // remembered position.
            if (AppCache.shortcuts.size()>0){

                Context context = MusicPlaybackController.this.context;
                int currentSongIdx = currentIndex;
                ArrayList<SongInfo> shortcutsList = AppCache.shortcuts;

                try {
                    Uri songData = shortcutsList.get(currentSongIdx).uri;
                    // updIndex starts at 0 and takes the current index only when that song has a
                    // uri. A null uri therefore makes the labels, art and stored index all
                    // describe song 0, with position 0.
                    int updIndex = 0;
                    if (songData == null) {
                        savedPosition = 0;
                        songData = shortcutsList.get(0).uri;
                    } else {
                        updIndex = currentSongIdx;
                    }

                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(MusicPlaybackController.this.context, songData);
                    mediaPlayer.prepare();
                    // No start() follows, so unlike startPlayback the song is left ready but not
                    // playing.
                    mediaPlayer.seekTo((int) savedPosition);

                    if (updIndex < AppCache.shortcuts.size()) {
                        loadAlbumArt(context, shortcutsList.get(updIndex));
                    }

                    AppCache.currentState.playerViews.getSongNameView().setText(shortcutsList.get(updIndex).title);
                    AppCache.currentState.playerViews.getSingerNameView().setText(shortcutsList.get(updIndex).artist);
                    updateProgressView();

                    preferences.setTempSongName(shortcutsList.get(updIndex).title);
                    preferences.setTempArtistName(shortcutsList.get(updIndex).artist);
                    preferences.setSongIndex(updIndex);

                    // Setting this flag makes onCompletion take its repeat, shuffle or advance
                    // branch instead of its reload branch.
                    preferences.setPlaySongCompleted(true);
                } catch (IllegalArgumentException | IllegalStateException | IOException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Runs on a worker thread and appends one SongInfo per MediaStore audio row to
         * AppCache.shortcuts, using a different query for each API level. No sort order is passed,
         * so rows arrive in the provider's default order. It returns null, which onPostExecute
         * ignores.
         */
        @Override
        public Object doInBackground(Object[] objects) {
            // API 30 and above query the primary external volume. Any exception, including a
            // missing column from getColumnIndexOrThrow, is swallowed, and the rows added so far
            // are kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Uri songsCollection;

                try {
                    songsCollection = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

                    String[] projection = new String[] {
                            MediaStore.Audio.Media._ID,
                            MediaStore.Audio.Media.TITLE,
                            MediaStore.Audio.Media.ARTIST,
                            MediaStore.Audio.Media.DURATION
                    };

                    Cursor cursor = context.getContentResolver().query(songsCollection, projection, null, null, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                        int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                        int artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                        int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);

                        do {
                            long id = cursor.getLong(idColumn);
                            // Every branch builds the song's uri from its row id on
                            // EXTERNAL_CONTENT_URI; startPlayback, prepareSong and loadThumbnail
                            // open songs through this uri.
                            Uri contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                            String mTitle = cursor.getString(titleColumn);
                            int mDuration = cursor.getInt(durationColumn);

                            SongInfo newSong = new SongInfo();
                            newSong.uri = contentUri;
                            newSong.title = mTitle;
                            newSong.artist = cursor.getString(artistColumn);
                            newSong.duration = mDuration;

                            AppCache.shortcuts.add(newSong);
                        } while (cursor.moveToNext());
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception exception) {
                    // Query failures are ignored
                }
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                // API 29 only: DISPLAY_NAME serves as the title and no artist is read, so artist
                // is left unassigned. Album art on this level comes from the song uri, so albumId
                // is not needed.
                Uri songsCollection;

                songsCollection = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);

                String[] projection = new String[] {
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.DURATION
                };

                Cursor cursor = context.getContentResolver().query(songsCollection, projection, null, null, null);

                if (cursor != null && cursor.moveToFirst()) {

                    int idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                    int titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
                    int durationColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);

                    do {
                        long id = cursor.getLong(idColumn);
                        Uri contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                        String mTitle = cursor.getString(titleColumn);
                        int mDuration = cursor.getInt(durationColumn);

                        SongInfo newSong = new SongInfo();
                        newSong.uri = contentUri;
                        newSong.title = mTitle;
                        newSong.duration = mDuration;

                        AppCache.shortcuts.add(newSong);
                    } while (cursor.moveToNext());
                }

                if (cursor != null) {
                    cursor.close();
                }
            } else {

                // Below API 29 the query also reads ALBUM_ID, which loadAlbumArt needs to build
                // the album art uri on these versions.
                Uri songsCollection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                ContentResolver contentResolver = context.getContentResolver();

                String [] projection = new String [] {
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.ALBUM_ID
                };

                Cursor cursor = contentResolver.query(songsCollection, projection, null, null, null);

                if (cursor != null && cursor.moveToFirst()){
                    int titleColumn = cursor.getColumnIndex (MediaStore.Audio.Media.TITLE);
                    int idColumn = cursor.getColumnIndex (MediaStore.Audio.Media._ID);
                    int artistColumn = cursor.getColumnIndex (MediaStore.Audio.Media.ARTIST);
                    int durationColumn = cursor.getColumnIndex (MediaStore.Audio.Media.DURATION);
                    int albumIdColumn = cursor.getColumnIndex (MediaStore.Audio.Media.ALBUM_ID);

                    do {
                        long mId = cursor.getLong(idColumn);
                        Uri contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mId);
                        String mTitle = cursor.getString(titleColumn);
                        String mArtist = cursor.getString(artistColumn);
                        int mDuration = cursor.getInt(durationColumn);
                        long mAlbumId = cursor.getLong(albumIdColumn);

                        SongInfo newSong = new SongInfo();
                        newSong.uri = contentUri;
                        newSong.albumId = mAlbumId;
                        newSong.title = mTitle;
                        newSong.artist = mArtist;
                        newSong.duration = mDuration;

                        AppCache.shortcuts.add(newSong);
                    } while (cursor.moveToNext());
                }

                if (cursor != null) {
                    cursor.close();
                }
            }

            return null;
        }
    }

    /**
     * Loads a song and leaves it paused at savedPosition with the play icon shown. It then updates
     * labels and preferences and sets the completion flag. A null list does nothing. The index
     * must be in range, because unlike startPlayback this method does not catch
     * IndexOutOfBoundsException.
     */
    public final void prepareSong(Context context, int songIndex, ArrayList<SongInfo> shortcutsList) {
        if (shortcutsList != null) {
            try {
                Uri songData = shortcutsList.get(songIndex).uri;
                int updIndex = songIndex;
                if (songData == null) {
                    savedPosition = 0;
                    songData = shortcutsList.get(0).uri;
                    updIndex = 0;
                }

                mediaPlayer.reset();
                mediaPlayer.setDataSource(context, songData);
                mediaPlayer.prepare();
                // Start, seek, then pause leaves the player paused at the saved position, so a
                // later start() resumes from there.
                mediaPlayer.start();
                mediaPlayer.seekTo((int) savedPosition);
                mediaPlayer.pause();
                // Any exception from loading art falls back to the placeholder icon without
                // cutting short the rest of the setup.
                try {
                    loadAlbumArt(context, AppCache.shortcuts.get(updIndex));
                } catch (Exception ex) {
                    RelativeLayout albumBtnView = (RelativeLayout) AppCache.currentState.playerViews.getAlbumButtonView().getChildAt(0);
                    ImageView albumBtn = (ImageView) albumBtnView.getChildAt(0);
                    albumBtn.setImageResource(R.drawable.music_node);
                }
                RelativeLayout playBtnView = (RelativeLayout) AppCache.currentState.playerViews.getPlayButtonView().getChildAt(0);
                ImageView playBtn = (ImageView) playBtnView.getChildAt(0);
                playBtn.setImageResource(R.drawable.play);
                AppCache.currentState.playerViews.getSongNameView().setText(shortcutsList.get(updIndex).title);
                AppCache.currentState.playerViews.getSingerNameView().setText(shortcutsList.get(updIndex).artist);

                preferences.setTempSongName(shortcutsList.get(updIndex).title);
                preferences.setTempArtistName(shortcutsList.get(updIndex).artist);
                preferences.setSongIndex(updIndex);

                preferences.setPlaySongCompleted(true);
            } catch (IllegalArgumentException | IllegalStateException | IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests music audio focus and acts only if it is granted. It then opens the song, starts it
     * at savedPosition, shows the pause icon, art and labels, starts the progress loop and
     * persists the song and index. The data source always uses the controller's own context; the
     * context argument is passed on only to loadAlbumArt.
     */
    public void startPlayback(Context context, int songIndex, ArrayList<SongInfo> shortcutsList ) {
        try {
            int result = audioManager.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);

            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Uri songData = shortcutsList.get(songIndex).uri;
                int updIndex = songIndex;
                // A song without a uri is replaced by the first song at position 0; the labels and
                // stored index then refer to song 0.
                if (songData == null) {
                    savedPosition = 0;
                    songData = shortcutsList.get(0).uri;
                    updIndex = 0;
                }

                mediaPlayer.reset();
                mediaPlayer.setDataSource(this.context, songData);
                mediaPlayer.prepare();
                mediaPlayer.start();
                // Seeking after start() lets a reloaded song resume where it stopped; callers zero
                // savedPosition first when a song should play from the beginning.
                mediaPlayer.seekTo((int) savedPosition);

                if (AppCache.currentState.playerViews.getPlayButtonView().getChildAt(0) != null) {
                    RelativeLayout playBtnView = (RelativeLayout) AppCache.currentState.playerViews.getPlayButtonView().getChildAt(0);
                    if (playBtnView != null) {
                        ImageView playBtn = (ImageView) playBtnView.getChildAt(0);
                        playBtn.setImageResource(R.drawable.pause);
                    }
                }

                if (updIndex < AppCache.shortcuts.size()) {
                    loadAlbumArt(context, AppCache.shortcuts.get(updIndex));
                }

                AppCache.currentState.playerViews.getSongNameView().setText(shortcutsList.get(updIndex).title);
                AppCache.currentState.playerViews.getSingerNameView().setText(shortcutsList.get(updIndex).artist);
                // Each call starts another progress chain; pausePlayback's removeCallbacks clears
                // all of them together.
                scheduleProgressUpdate();

                preferences.setTempSongName(shortcutsList.get(updIndex).title);
                preferences.setTempArtistName(shortcutsList.get(updIndex).artist);
                preferences.setSongIndex(updIndex);

                preferences.setPlaySongCompleted(true);

                if (equalizerEnabled && AppCache.currentState.playerViews.getEqualizerView()!=null) {
                    AppCache.currentState.playerViews.getEqualizerView().setActive(true);
                }
            }
        } catch (IllegalArgumentException | IllegalStateException | IOException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the song's art as a circle on the album button. The music_node placeholder appears
     * when there is no art or loading throws anything, OutOfMemoryError included. If the album
     * button view has no child container, nothing is shown either way.
     */
    public final void loadAlbumArt(Context context, SongInfo song) {
        ImageView albumBtn = null;
        RelativeLayout albumBtnView = null;

        if (AppCache.currentState.playerViews.getAlbumButtonView().getChildAt(0) != null) {
            albumBtnView = (RelativeLayout) AppCache.currentState.playerViews.getAlbumButtonView().getChildAt(0);
        }

        if (albumBtnView != null) {
            albumBtn = (ImageView) albumBtnView.getChildAt(0);
        }

        try {

             Bitmap albumArt;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // API 29 and above ask the provider for a 192×192 thumbnail of the song itself.
                albumArt = context.getContentResolver().loadThumbnail(song.uri, new Size(192, 192), null);
            } else {
                // Older versions read the album art entry keyed by albumId. Try-with-resources
                // closes the stream even when decoding fails.
                Uri albumIdUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), song.albumId);
                try (InputStream albumArtStream = context.getContentResolver().openInputStream(albumIdUri)) {
                    albumArt = BitmapFactory.decodeStream(albumArtStream);
                }
            }

            // decodeStream returns null for data it cannot decode, and a null bitmap gets the
            // placeholder.
            if (albumArt!=null){
                Drawable albumArtRounded = new CircleBitmapDrawable(albumArt);

                if (albumBtn!= null) {
                    albumBtn.setImageDrawable(albumArtRounded);
                }


            } else {

                if (albumBtn!=null){

                    albumBtn.setImageResource(R.drawable.music_node);
                }

            }

        } catch (FileNotFoundException exception) {
            if (albumBtn!=null){
                albumBtn.setImageResource(R.drawable.music_node);
            }
        } catch (OutOfMemoryError e) {

            if (albumBtn!=null){
                albumBtn.setImageResource(R.drawable.music_node);
            }
        } catch (Exception ex){
            if (albumBtn!=null){
                albumBtn.setImageResource(R.drawable.music_node);
            }
        }
    }


    /**
     * Refreshes the title, artist, art and play/pause icon for a song without changing the
     * player's data source. It then resets the seek bar to 0 of 100 and re-reads the real
     * progress. An empty or null list or an out-of-range index does nothing, and
     * NullPointerExceptions from missing views are only printed.
     */
    public final void showSongInfo(Context context, int songIndex, ArrayList<SongInfo> shortcutsList) {
        try {
            if (shortcutsList != null && shortcutsList.size() > 0) {
                if (songIndex < shortcutsList.size()) {
                    AppCache.currentState.playerViews.getSongNameView().setText(shortcutsList.get(songIndex).title);
                    AppCache.currentState.playerViews.getSingerNameView().setText(shortcutsList.get(songIndex).artist);

                    preferences.setTempSongName(shortcutsList.get(songIndex).title);
                    preferences.setTempArtistName (shortcutsList.get(songIndex).artist);

                    loadAlbumArt(context, AppCache.shortcuts.get(songIndex));


                    // The icon follows the player's actual state: pause while playing, play
                    // otherwise.
                    if (mediaPlayer!=null && mediaPlayer.isPlaying()) {
                        if (AppCache.currentState.playerViews.getPlayButtonView().getChildAt(0)!=null){
                            RelativeLayout playButtonContainer = (RelativeLayout) AppCache.currentState.playerViews.getPlayButtonView().getChildAt(0);
                            if (playButtonContainer!=null){
                                ImageView playButton = (ImageView) playButtonContainer.getChildAt(0);
                                playButton.setImageResource(R.drawable.pause);
                            }
                        }
                    } else {
                        if (AppCache.currentState.playerViews.getPlayButtonView().getChildAt(0)!=null){
                            RelativeLayout playButtonContainer = (RelativeLayout) AppCache.currentState.playerViews.getPlayButtonView().getChildAt(0);
                            if (playButtonContainer!=null) {
                                ImageView playButton = (ImageView) playButtonContainer.getChildAt(0);
                                playButton.setImageResource(R.drawable.play);
                            }
                        }
                    }
                    AppCache.currentState.playerViews.getSeekBarView().setProgress(0);
                    // A maximum of 100 matches the percentage updateProgressView computes.
                    AppCache.currentState.playerViews.getSeekBarView().setMax(100);
                    updateProgressView();
                }
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the progress views and re-posts itself one second later, so it keeps running until
     * removeCallbacks drops it.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            MusicPlaybackController.this.updateProgressView();
            MusicPlaybackController.this.handler.postDelayed(this, 1000);
        }
    };

    public final void scheduleProgressUpdate() {
        // The first refresh comes after 100 ms, then one each second.
        handler.postDelayed(progressUpdater, 100);
    }


    /**
     * When the completion flag is set: repeat replays the same song, shuffle jumps to a random
     * index, and otherwise playback advances. After the last song it wraps to the first,
     * loaded but paused. When the flag is clear and the player is idle, the current song is
     * reloaded at the stored seek position.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        // startPlayback, prepareSong and the load task each set this flag after opening a song.
        if (preferences.getBoolean(R.string.pref_key__is_play_song_completed, false )){
            if (preferences.isRepeatOn()) {
                if (AppCache.shortcuts.size() > 0 && currentIndex < AppCache.shortcuts.size()) {
                    // Repeat keeps currentIndex and only zeroes the position.
                    savedPosition = 0;
                    preferences.setSongIndex(currentIndex);
                    startPlayback(context.getApplicationContext(), currentIndex, AppCache.shortcuts);
                }

            } else {
                if (preferences.isShuffleOn()) {

                    int randomIdx = AppUtils.randomIndex(AppCache.shortcuts.size());
                    // Only the lower bound is checked here; the size check below keeps the index
                    // inside the list.
                    if (randomIdx >= 0) {
                        currentIndex = randomIdx;
                        savedPosition = 0;
                        if ( AppCache.shortcuts.size() > 0 && currentIndex < AppCache.shortcuts.size()){
                            startPlayback(context.getApplicationContext(), currentIndex, AppCache.shortcuts);
                            preferences.setSongIndex(currentIndex);
                        }
                    }

                } else {
                    // Example with 5 songs: after index 4 the index becomes 5, fails the range
                    // check, and the else branch loads index 0 paused.
                    currentIndex = currentIndex + 1;

                    if ((currentIndex >= 0 && currentIndex < AppCache.shortcuts.size())) {

                        savedPosition = 0;
                        preferences.setSongIndex(currentIndex);

                        startPlayback(context.getApplicationContext(), currentIndex, AppCache.shortcuts);
                    }  else {

                        currentIndex = 0;

                        savedPosition = 0;

                        // The bar is zeroed before reloading so it shows the start of the wrapped
                        // song.
                        AppCache.currentState.playerViews.getSeekBarView().setProgress(0);

                        if (currentIndex >= 0 && currentIndex < AppCache.shortcuts.size()) {

                            prepareSong(context.getApplicationContext(), currentIndex, AppCache.shortcuts);

                            preferences.setSongIndex(currentIndex);

                            showSongInfo(context, currentIndex, AppCache.shortcuts);

                            // prepareSong has already paused the player; pausePlayback also ends
                            // the progress loop, stores the position, shows the play icon and
                            // releases audio focus.
                            pausePlayback();
                        }
                    }
                }
            }
        } else {

            // With the flag clear, an idle player reloads the current song at the position
            // pausePlayback last stored, through prepareSong so it stays paused.
            if (!this.mediaPlayer.isPlaying()) {

                savedPosition = preferences.getInt(R.string.pref_key__seek_timer, 0);

                if (currentIndex >= 0 && currentIndex < AppCache.shortcuts.size()) {

                    preferences.setSongIndex(currentIndex);

                    prepareSong(context.getApplicationContext(), currentIndex, AppCache.shortcuts);

                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the progress loop during a drag so timer ticks cannot overwrite the thumb position
        // while it moves.
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // On API 23 and above the seek happens only when READ_EXTERNAL_STORAGE is granted.
        // Otherwise the permission is requested with request code 23, the drag is discarded and
        // the progress loop stays stopped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 23);
            }  else {
                int songEndTime = mediaPlayer.getDuration();
                // AppUtils.getSeekPosition turns the bar progress and the duration into the target
                // passed to seekTo.
                int seekTo = AppUtils.getSeekPosition(seekBar.getProgress(), songEndTime);

                mediaPlayer.seekTo(seekTo);

                // A playing song restarts the progress loop; a paused one gets a single refresh so
                // the labels match the new position.
                if (mediaPlayer.isPlaying()) {
                    scheduleProgressUpdate();
                } else {
                    updateProgressView();
                }
            }
        } else {
            int songEndTime = mediaPlayer.getDuration();
            int seekTo = AppUtils.getSeekPosition(seekBar.getProgress(), songEndTime);

            mediaPlayer.seekTo(seekTo);

            if (mediaPlayer.isPlaying()) {
                scheduleProgressUpdate();
            } else {
                updateProgressView();
            }
        }

    }

    /**
     * Seeking happens only when a drag ends, so intermediate progress changes are ignored.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

}
