/*
 * Close button handler for the score dialog that dismisses the dialog passed in; the ScoreDialog
 * reference is stored but not used here.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.app.Dialog;
import android.view.View;

final class ScoreCloseListener implements View.OnClickListener {
    private ScoreDialog scoreDialog;
    private Dialog dialog;

    ScoreCloseListener(ScoreDialog scoreDialog, Dialog dialog) {
        this.scoreDialog = scoreDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
