/*
 * Play button handler: after the same storage-permission gate as the other player listeners,
 * togglePlayback pauses when the media player is playing, otherwise starts playback of
 * AppCache.shortcuts at the controller's currentIndex, and shows a no-song toast when that list is
 * empty.
 */
package music.player;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.lw.bpearl.launcher.R;

import app.data.AppCache;
import permcheck.PermissionChecker;
import permrequest.PermissionRequester;

public class PlayClickListener implements View.OnClickListener
{
    public final MusicPlaybackController player;

    public PlayClickListener(MusicPlaybackController player)
    {
        this.player = player;
    }

    /**
     * Takes the context as a parameter; onClick passes the controller's context, not the clicked
     * view's.
     */
    public final void togglePlayback(Context context) {
        if (player.mediaPlayer.isPlaying()) {
            player.pausePlayback();
            player.pausePlayback();
        } else if (AppCache.shortcuts.size() > 0){
            player.startPlayback(context, player.currentIndex, AppCache.shortcuts);
        } else {
            Toast.makeText(context,
                           context.getResources().getString(R.string.Nosongtoplay),
                           Toast.LENGTH_SHORT)
                 .show();
        }
    }

    /**
     * A click that only triggers the permission request does not toggle playback.
     */
    @Override
    public void onClick(View view)  {
        // check for permissions @ run time (Android 6.0 - Marshmallow)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // if no permission for reading external storage, ask for one
            if (PermissionChecker.check(player.context, "android.permission.READ_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
                // to trigger built-in dialog
                PermissionRequester.request(player.activity,
                                            new String[]{"android.permission.READ_EXTERNAL_STORAGE"},
                                            23);
            } else {
                togglePlayback(player.context);
            }

        } else {
            togglePlayback(player.context);
        }
    }
}
