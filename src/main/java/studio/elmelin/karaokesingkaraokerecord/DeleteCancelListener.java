/*
 * Negative button of DeleteClickListener's delete dialog: it only dismisses the dialog, so the
 * recording stays.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
    DeleteCancelListener(DeleteClickListener listener) {

    }

    @Override
    public final void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
    }
}
