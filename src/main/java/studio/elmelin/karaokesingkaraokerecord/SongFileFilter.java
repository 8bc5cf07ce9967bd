/*
 * Accepts non-empty files whose names begin with the song's YouTube link id.
 */
package studio.elmelin.karaokesingkaraokerecord;

import java.io.File;
import java.io.FilenameFilter;

final class SongFileFilter implements FilenameFilter {

    private SingDetails singDetails;

    SongFileFilter(SingDetails singDetails) {
        this.singDetails = singDetails;
    }

    @Override
    public boolean accept(File file, String s) {
        // An empty link would match every name, since any string starts with the empty string, so
        // it rejects all files instead.
        return singDetails.song.getLinkYoutube().length()>0 && (s.startsWith("" + singDetails.song.getLinkYoutube())
                && new File(file + "/" + s).length() > 0);
    }
}
