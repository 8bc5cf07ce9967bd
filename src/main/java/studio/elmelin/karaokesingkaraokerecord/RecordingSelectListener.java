/*
 * Plays the recording tapped in ShowRecordingsListener's list. The tapped index selects from
 * recordFiles directly, which works because the labels were built one per file, in recordFiles
 * order.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.content.DialogInterface;

final class RecordingSelectListener implements DialogInterface.OnClickListener {
    private ShowRecordingsListener listener;

    RecordingSelectListener(ShowRecordingsListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int index) {
        listener.replay.recordFileName = listener.replay.recordFiles[index].getName();
        listener.replay.playRecording(listener.replay.recordFileName);
    }
}
