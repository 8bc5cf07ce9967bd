/*
 * Dialog button handler for YourSong that deletes the file at yourSong.filePath. It finishes the
 * screen when the delete worked; otherwise it toasts err_delete on yourSong.activity. The button
 * index passed in is not read.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

final class YourSongDeleteListener implements DialogInterface.OnClickListener {
    private YourSong yourSong;

    YourSongDeleteListener(YourSong yourSong) {
        this.yourSong = yourSong;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        File file = new File(yourSong.filePath);

        // A missing file counts as a failed delete. The error toast shows and the screen stays
        // open; only a successful delete finishes it.
        boolean deleted = false;

        if (file.exists()) {
            deleted = file.delete();
        }
        if (deleted) {
            yourSong.finish();
        } else {
            Toast.makeText(yourSong.activity, yourSong.getString(R.string.err_delete), Toast.LENGTH_SHORT).show();
        }
    }
}
