/*
 * Opens a list dialog of the current song's recordings on RePlay. It reloads recordFiles, labels
 * each file with the song title and a date read from digits in its name, and hands taps to
 * RecordingSelectListener. With no recordings it shows a toast instead.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

final class ShowRecordingsListener implements View.OnClickListener {
    final RePlay replay;

    ShowRecordingsListener(RePlay activity) {
        replay = activity;
    }

    @Override
    public final void onClick(View view) {
        replay.loadRecordings();
        if (replay.recordFiles.length > 0) {
            // names is parallel to recordFiles: each branch below fills exactly one slot, which
            // RecordingSelectListener relies on when it indexes recordFiles by the tapped
            // position.
            String[] names = new String[replay.recordFiles.length];
            int index = 0;
            // Formats with the device's default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM-dd HH:mm");
            for (File file : replay.recordFiles) {
                try {
                    // Takes the 13 characters before a 5-character ending, then before a
                    // 4-character ending, then the last 13. For example, "x_1234567890123.mp3"
                    // fails the first try and parses 1234567890123 in the second. A name that
                    // fails all three is labelled with the name itself.
                    long timestamp = Long.parseLong(file.getName().substring(file.getName().length() - 18,
                            file.getName().length() - 5));
                    // The 13 digits are read as milliseconds since the epoch.
                    Date date = new Date(timestamp);
                    names[index++] = replay.song.getTitle() + "\n" + sdf.format(date);
                } catch (Exception e) {
                    try {
                        long timestamp = Long.parseLong(file.getName().substring(file.getName().length() - 17,
                                file.getName().length() - 4));
                        Date date = new Date(timestamp);
                        names[index++] = replay.song.getTitle() + "\n" + sdf.format(date);
                    } catch (Exception e1) {
                        try {
                            // A name shorter than a substring needs throws an index exception,
                            // which falls through like a parse failure.
                            long timestamp = Long.parseLong(file.getName().substring(file.getName().length() - 13));
                            Date date = new Date(timestamp);
                            names[index++] = replay.song.getTitle() + "\n" + sdf.format(date);
                        } catch (Exception e2) {
                            // This last case keeps the slot filled, so the indexes stay aligned.
                            names[index++] = replay.song.getTitle() + "\n" + file.getName();
                        }
                    }
                }
            }

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(replay);
            dialogBuilder.setItems(names, new RecordingSelectListener(this));
            AlertDialog listDialog = dialogBuilder.create();
            listDialog.show();
        } else
            Toast.makeText(replay, R.string.khongcobanghi, Toast.LENGTH_SHORT).show();

    }
}
