/*
 * Holds the title view of one recording row so recycled rows skip findViewById.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.widget.TextView;

final class YourSongViewHolder {
    TextView title;

    YourSongViewHolder(YourSongList yourSongList) {
    }
}
