package music.player;

import android.net.Uri;

/**
 * One song of the device's music, as SongLoadTask reads it from MediaStore.
 */
public class SongInfo {

	public Uri uri;
	public String title;
	public String artist;
	public long duration;
	public long albumId;
}
