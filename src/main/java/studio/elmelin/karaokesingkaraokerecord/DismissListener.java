/*
 * Dialog button handler that only dismisses the dialog it was clicked in; the YourSong argument is
 * not kept.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    DismissListener(YourSong yourSong) {
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
