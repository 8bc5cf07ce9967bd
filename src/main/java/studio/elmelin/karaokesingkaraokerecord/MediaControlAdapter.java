/*
 * Connects an Android MediaController to the player held by YourSong, reading yourSong.player on
 * every call so a player created or cleared later is picked up. While the player is null, control
 * calls do nothing and queries report zero or not playing.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.widget.MediaController;

final class MediaControlAdapter implements MediaController.MediaPlayerControl {
    private YourSong yourSong;

    MediaControlAdapter(YourSong yourSong) {
        this.yourSong = yourSong;
    }

    public void start() {
        if (yourSong.player != null)
            yourSong.player.start();
    }

    public void pause() {
        if (yourSong.player != null)
            yourSong.player.pause();
    }

    public int getDuration() {
        return yourSong.player != null ? yourSong.player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return yourSong.player != null ? yourSong.player.getCurrentPosition() : 0;
    }

    public void seekTo(int i) {
        if (yourSong.player != null)
            yourSong.player.seekTo(i);
    }

    public boolean isPlaying() {

        return yourSong.player != null ? yourSong.player.isPlaying() : false;
    }

    /**
     * Buffer progress is always reported as 0.
     */
    public int getBufferPercentage() {

        return 0;
    }

    /**
     * Pause and seeking in both directions are always offered, even before a player exists.
     */
    public boolean canPause() {
        return true;
    }

    public boolean canSeekBackward() {
        return true;
    }

    public boolean canSeekForward() {
        return true;
    }

    public int getAudioSessionId() {
        return 0;
    }
}
