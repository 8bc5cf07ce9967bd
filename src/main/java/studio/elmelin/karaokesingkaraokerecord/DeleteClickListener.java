/*
 * Handles RePlay's delete button by building the path of the current recording, storing its File
 * on RePlay and asking for confirmation only when that file exists. The confirm button goes to
 * DeleteConfirmListener with the same path, and the cancel button just closes the dialog.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import studio.elmelin.utils.AppConstants;

final class DeleteClickListener implements View.OnClickListener {
    final RePlay replay;

    DeleteClickListener(RePlay activity) {
        replay = activity;
    }

    @Override
    public final void onClick(View view) {
        String path = Environment.getExternalStorageDirectory() + AppConstants.APP_FOLDER + replay.recordFileName;
        // fileToDelete must be set before the dialog, because DeleteConfirmListener deletes that
        // file.
        replay.fileToDelete = new File(path);
        // A missing file shows the no-recording toast and opens no dialog.
        if (replay.fileToDelete.exists()) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(replay);
            dialogBuilder.setPositiveButton(R.string.xoa, new DeleteConfirmListener(this, path));
            dialogBuilder.setNegativeButton(R.string.khong, new DeleteCancelListener(this));
            dialogBuilder.setMessage(R.string.xoabanghi);
            AlertDialog dialog = dialogBuilder.create();
            dialog.show();
        } else
            Toast.makeText(replay, R.string.khongcobanghi, Toast.LENGTH_SHORT).show();

    }
}
