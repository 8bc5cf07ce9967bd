// Stand-in for the YouTube Android Player API's view: no video is fetched or drawn. initialize
// succeeds on the main looper; a cued video loads, plays for VIDEO_LENGTH_MILLIS on the main
// looper's clock (SystemClock.uptimeMillis), reports its duration and position from that clock,
// then ends, calling the listeners the app set. Like the real view, which is tied to its
// activity, it reports nothing to an activity that is finishing.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {
    public static final int VIDEO_LENGTH_MILLIS = 60000;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the developer key and always succeeds on a later main-looper turn; the real view
     * connects to the YouTube service and can fail.
     */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!ownerFinishing()) {
                    listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
                }
            }
        });
    }

    private boolean ownerFinishing() {
        return getContext() instanceof Activity && ((Activity) getContext()).isFinishing();
    }

    private final class Player implements YouTubePlayer, Runnable {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;
        private boolean started;
        /** Position when paused, or the clock time at which position 0 was when playing. */
        private long position;
        private boolean playing;

        public void addFullscreenControlFlag(int flag) {
        }

        public void setPlayerStyle(PlayerStyle style) {
        }

        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        /**
         * Reports loading and loaded at once with no fetch; the real player fetches the video
         * first.
         */
        public void cueVideo(final String videoId) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (stateListener != null && !ownerFinishing()) {
                        stateListener.onLoading();
                        stateListener.onLoaded(videoId);
                    }
                }
            });
        }

        public void play() {
            if (playing) {
                return;
            }
            playing = true;
            position = SystemClock.uptimeMillis() - position;
            if (playbackListener != null) {
                playbackListener.onPlaying();
            }
            if (!started) {
                started = true;
                if (stateListener != null) {
                    stateListener.onVideoStarted();
                }
            }
            // Every video lasts VIDEO_LENGTH_MILLIS here, whatever its id, and the end is
            // scheduled for the time left: resumed at 20000 ms, it fires 40000 ms later.
            handler.postDelayed(this, VIDEO_LENGTH_MILLIS - getCurrentTimeMillis());
        }

        public void pause() {
            if (!playing) {
                return;
            }
            position = getCurrentTimeMillis();
            playing = false;
            handler.removeCallbacks(this);
            if (playbackListener != null) {
                playbackListener.onPaused();
            }
        }

        public void seekToMillis(int millis) {
            position = playing ? SystemClock.uptimeMillis() - millis : millis;
            if (playbackListener != null) {
                playbackListener.onSeekTo(millis);
            }
        }

        public int getDurationMillis() {
            return VIDEO_LENGTH_MILLIS;
        }

        public int getCurrentTimeMillis() {
            long now = playing ? SystemClock.uptimeMillis() - position : position;
            return (int) Math.min(now, VIDEO_LENGTH_MILLIS);
        }

        public void release() {
            handler.removeCallbacks(this);
            stateListener = null;
            playbackListener = null;
        }

        /** The end of the video. */
        @Override
        public void run() {
            position = VIDEO_LENGTH_MILLIS;
            playing = false;
            if (stateListener != null && !ownerFinishing()) {
                stateListener.onVideoEnded();
            }
        }
    }
}
