/*
 * Shows the song-list panel behind the storage-read permission. On API 23 and later a missing
 * grant only starts the request; with the grant, the playlist view is invalidated, the panel made
 * visible and AppUtils.setColors given the controller's title colour and white. Every granted
 * click shows the panel; no branch hides a visible one unless the permission check fails.
 */
package music.player;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import app.data.AppCache;
import app.data.AppUtils;
import permcheck.PermissionChecker;
import permrequest.PermissionRequester;

import java.util.Objects;

public class SongListToggleListener implements View.OnClickListener
{
    public final MusicPlaybackController player;
    public final PlayerViewHolderImpl viewHolder;

    public SongListToggleListener(MusicPlaybackController player, PlayerViewHolderImpl viewHolder)
    {
        this.player = player;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // if no permission for reading external storage, ask for one
            if (PermissionChecker.check(player.context, "android.permission.READ_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
                // to trigger built-in dialog
                PermissionRequester.request(player.activity,
                                            new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 23);
            } else {
                // Throws NullPointerException when the controller has no preferences object,
                // before any view changes; the returned value isn't used.
                Objects.requireNonNull(player.preferences);
                if (PermissionChecker.check(player.context, "android.permission.READ_EXTERNAL_STORAGE")
                       == PackageManager.PERMISSION_GRANTED) {
                    // Skipped when there is no playlist view; the panel is still shown.
                    if (player.playlistView != null) player.playlistView.invalidate();
                    viewHolder.getMusicSongListBackView().setVisibility(View.VISIBLE);
                    AppUtils.setColors(player.activity, player.titleColor, "ffffff");
                } else {
                    // Reached only if the check that just passed now fails; the panel is hidden
                    // and setColors gets a different pair of strings.
                    viewHolder.getMusicSongListBackView().setVisibility(View.GONE);
                    AppUtils.setColors(player.activity, "00000000", "00000000");
                }
            }

        } else {
            // Below API 23 the panel comes from AppCache.currentState.playerViews, not
            // this.viewHolder, and headerTextView is toggled instead of the colours.
            Objects.requireNonNull(player.preferences);
            // The permission check still runs on these API levels and decides between showing and
            // hiding both the panel and the header.
            if (PermissionChecker.check(player.context, "android.permission.READ_EXTERNAL_STORAGE")
                   == PackageManager.PERMISSION_GRANTED)  {
                AppCache.currentState.playerViews.getMusicSongListBackView().setVisibility(View.VISIBLE);
                player.headerTextView.setVisibility(View.VISIBLE);
            } else {
                AppCache.currentState.playerViews.getMusicSongListBackView().setVisibility(View.GONE);
                player.headerTextView.setVisibility(View.GONE);
            }
        }
    }
}
