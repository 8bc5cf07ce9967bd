/*
 * Drives recording from YouTube player state: a loaded video starts playing, the video start
 * begins recording unless SingPlay.justSing is set, and the video end saves the recording and
 * returns to the caller. Loading, ad and error events are ignored.
 */
package studio.elmelin.karaokesingkaraokerecord;

import com.google.android.youtube.player.YouTubePlayer;

final class YouTubeStateListener implements YouTubePlayer.PlayerStateChangeListener {
    private SingPlay singPlay;
    private YouTubePlayer player;

    YouTubeStateListener(SingPlay singPlay, YouTubePlayer player) {
        this.singPlay = singPlay;
        this.player = player;
    }

    public void onLoading() {
    }

    public void onLoaded(String vid) {
        player.play();
    }

    public void onAdStarted() {
    }

    public void onVideoStarted() {
        if(!SingPlay.justSing) {
            singPlay.recorder.startRecording();
        }
    }

    public void onVideoEnded() {
        singPlay.saveRecording();
        singPlay.returnToCaller();
    }

    public void onError(YouTubePlayer.ErrorReason reason) {
    }
}
