/*
 * When a recording ends, resets RePlay's button to img_play, so PlayPauseListener's next tap calls
 * start.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    private RePlay replay;

    PlaybackCompletionListener(RePlay activity) {
        replay = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        replay.playPauseImage.setImageResource(R.drawable.img_play);
    }
}
