/*
 * Starts a VIEW intent for the store's details page of the activity's own package. Neither the
 * dialog nor which is read, so any button this listener is set on opens the same page.
 */
package studio.elmelin.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Positive-button handler for the exit dialog: opens this app's store page.
 */
final class RateClickListener implements DialogInterface.OnClickListener {
    private Activity activity;

    RateClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
