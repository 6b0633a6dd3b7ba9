/*
 * Gates a click on storage-read permission before advancing playback. On API 23 and later, a
 * missing READ_EXTERNAL_STORAGE grant makes the click ask for it with request code 23 and skip
 * MusicPlaybackController.playNext for that click; a granted check, or any older API level, goes
 * straight to playNext with the shared controller.
 */
package music.player;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import permcheck.PermissionChecker;
import permrequest.PermissionRequester;

public class ActionClickListener implements View.OnClickListener
{
    /**
     * Shared controller; supplies the context and activity for the permission calls and is the
     * argument to playNext.
     */
    public final MusicPlaybackController player;

    public ActionClickListener(MusicPlaybackController player)
    {
        this.player = player;
    }

    @Override
    public void onClick(View view)  {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // if no permission for reading external storage, ask for one
            if (PermissionChecker.check(player.context, "android.permission.READ_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
                // to trigger built-in dialog
                PermissionRequester.request(player.activity,
                                            new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 23);
            } else {
                MusicPlaybackController.playNext(player);
            }

        } else {
            MusicPlaybackController.playNext(player);
        }
    }
}
