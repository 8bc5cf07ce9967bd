/*
 * Toggles RePlay's player on each tap and sets the icon to the action the next tap performs:
 * img_play while paused, img_pause while playing.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.view.View;

final class PlayPauseListener implements View.OnClickListener {
    private RePlay replay;

    PlayPauseListener(RePlay activity) {
        replay = activity;
    }

    @Override
    public final void onClick(View view) {
        if (replay.mediaPlayer.isPlaying()) {
            replay.mediaPlayer.pause();
            replay.playPauseImage.setImageResource(R.drawable.img_play);
        } else {
            replay.mediaPlayer.start();
            replay.playPauseImage.setImageResource(R.drawable.img_pause);
        }
    }
}
