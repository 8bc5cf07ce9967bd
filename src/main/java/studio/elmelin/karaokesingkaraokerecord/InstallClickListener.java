/*
 * Click handler that starts a VIEW intent for the store's details page of adInfo's package name.
 * It starts the intent from the activity it was given, so no new-task flag is needed.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import studio.elmelin.model.ExitAdInfo;

/**
 * Opens the store page of the advertised app's package.
 */
final class InstallClickListener implements View.OnClickListener {
    private ExitDialog exitDialog;
    private ExitAdInfo adInfo;
    private Activity context;

    InstallClickListener(ExitDialog exitDialog, ExitAdInfo adInfo, Activity context) {
        this.exitDialog = exitDialog;
        this.adInfo = adInfo;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + adInfo.getPackageName())));
    }
}
