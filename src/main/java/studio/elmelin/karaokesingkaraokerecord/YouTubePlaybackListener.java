/*
 * Playback event listener for the YouTube player whose handlers all do nothing, so play, pause,
 * stop, buffering and seek events are ignored.
 */
package studio.elmelin.karaokesingkaraokerecord;

import com.google.android.youtube.player.YouTubePlayer;

final class YouTubePlaybackListener implements YouTubePlayer.PlaybackEventListener {
    YouTubePlaybackListener(SingPlay singPlay) {
    }

    public void onPlaying() {
    }

    public void onPaused() {
    }

    public void onStopped() {
    }

    public void onBuffering(boolean b) {
    }

    public void onSeekTo(int i) {
    }
}
