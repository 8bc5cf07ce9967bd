/*
 * Accepts files whose names begin with the current song's YouTube link id and whose size is above
 * zero, so empty or missing files are skipped.
 */
package studio.elmelin.karaokesingkaraokerecord;

import java.io.File;
import java.io.FilenameFilter;

final class RecordFileFilter implements FilenameFilter {
    private SingPlay singPlay;

    RecordFileFilter(SingPlay singPlay) {
        this.singPlay = singPlay;
    }

    @Override
    public boolean accept(File file, String s) {
        return s.startsWith(singPlay.song.getLinkYoutube())
                && new File(file + "/" + s).length() > 0;
    }
}
