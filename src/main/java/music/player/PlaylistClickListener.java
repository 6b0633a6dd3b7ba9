/*
 * Steps playback back with MusicPlaybackController.playPrevious behind a storage-permission gate
 * on API 23 and later. Unlike the other player listeners, the request asks for the whole
 * AppCache.permissions array while the check still looks only at READ_EXTERNAL_STORAGE; a failed
 * check skips playPrevious for that click.
 */
package music.player;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import app.data.AppCache;
import permcheck.PermissionChecker;
import permrequest.PermissionRequester;

public class PlaylistClickListener implements View.OnClickListener {

  public final MusicPlaybackController player;

  public PlaylistClickListener(MusicPlaybackController player) {
    this.player = player;
  }

  @Override
  public void onClick(View v) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

      // if no permission for reading external storage, ask for one
      if (PermissionChecker.check(player.context, "android.permission.READ_EXTERNAL_STORAGE")
          != PackageManager.PERMISSION_GRANTED) {
        // to trigger built-in dialog
        PermissionRequester.request(player.activity,
                                    AppCache.permissions,
                                    23);
      } else {
        MusicPlaybackController.playPrevious(player);
      }
    } else {
      MusicPlaybackController.playPrevious(player);
    }
  }
}
