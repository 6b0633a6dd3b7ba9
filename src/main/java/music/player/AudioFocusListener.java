/*
 * Pauses the shared controller's player when audio focus is lost, transiently or for good, but
 * only while it is playing; every other focus change, including a regain, is ignored, so playback
 * never resumes from here.
 */
package music.player;

import android.media.AudioManager;

public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener
{
    public final MusicPlaybackController player;

    public AudioFocusListener(MusicPlaybackController player)
    {
        this.player = player;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            if (player.mediaPlayer.isPlaying()) {
                player.pausePlayback();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            if (player.mediaPlayer.isPlaying()) {
                player.pausePlayback();
            }
        }
    }
}
