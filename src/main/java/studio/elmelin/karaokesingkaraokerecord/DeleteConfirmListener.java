/*
 * Runs after the user confirms a delete. It stops RePlay's player, removes the file, reloads
 * RePlay's recordings, syncs the song's row in SongDatabase and reports the matching user song. It
 * then either closes RePlay or plays the last remaining recording.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.content.DialogInterface;
import android.view.View;

import studio.elmelin.model.SongRecord;
import studio.elmelin.utils.AppUtils;
import studio.elmelin.utils.SongDatabase;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private DeleteClickListener deleteClick;
    private String path;

    DeleteConfirmListener(DeleteClickListener listener, String filePath) {
        deleteClick = listener;
        path = filePath;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();

        // Any failure here, including a null mediaPlayer, is swallowed so the delete still goes
        // ahead.
        try {
            deleteClick.replay.mediaPlayer.pause();
            deleteClick.replay.mediaPlayer.release();
            deleteClick.replay.mediaPlayer = null;
        } catch (Exception e) {
            ;
        }
        deleteClick.replay.fileToDelete.delete();

        RePlay replay = deleteClick.replay;
        replay.loadRecordings();

        SongDatabase db = new SongDatabase(replay);
        // The video id keys the row: with recordings left the song is added if absent, and with
        // none left its row is removed.
        if (replay.recordFiles.length > 0) {
            if (!db.isInRecord(replay.song.getLinkYoutube())) {
                db.addRecord(replay.song);
            }
        } else
            db.deleteRecord(replay.song.getLinkYoutube());

        db.close();

        SongRecord record = AppUtils.findUserSong(deleteClick.replay.activity, path);
        if (record != null) {
            AppUtils.reportUserSong(deleteClick.replay.activity, record.getSongId());
        }

        // Example: deleting the only recording leaves length 0, so RePlay finishes; with three
        // left, recordedLayout shows and recordFiles[2] plays.
        if (deleteClick.replay.recordFiles.length == 0) {
            deleteClick.replay.finish();
        } else {
            if (deleteClick.replay.recordFiles.length > 1) {
                deleteClick.replay.recordedLayout.setVisibility(View.VISIBLE);
            } else {
                deleteClick.replay.recordedLayout.setVisibility(View.GONE);
            }

            deleteClick.replay.recordFileName = deleteClick.replay.recordFiles[deleteClick.replay
                    .recordFiles.length - 1].getName();
            deleteClick.replay.playRecording(deleteClick.replay.recordFileName);
        }
    }
}
