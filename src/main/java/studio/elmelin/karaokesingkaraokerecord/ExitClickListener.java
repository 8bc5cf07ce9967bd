/*
 * Exit button handler for the exit ad dialog that dismisses the dialog and then finishes the
 * activity, closing the screen.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

final class ExitClickListener implements View.OnClickListener {
    private ExitDialog exitDialog;
    private Dialog dialog;
    private Activity context;

    ExitClickListener(ExitDialog exitDialog, Dialog dialog, Activity context) {
        this.exitDialog = exitDialog;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Dismissing before finish keeps the dialog's window from staying attached to a closing
        // activity.
        dialog.dismiss();
        context.finish();

    }
}
