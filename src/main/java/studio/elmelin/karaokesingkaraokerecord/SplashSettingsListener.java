/*
 * Opens the system app details settings page for this app's own package in a new task and sets
 * splash.returnedFromSettings, so the splash can tell it sent the user there.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

final class SplashSettingsListener implements View.OnClickListener {
    private Splash splash;

    SplashSettingsListener(Splash splash) {
        this.splash = splash;
    }

    public void onClick(View view) {


        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + splash.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        splash.startActivity(intent);
        splash.returnedFromSettings = true;
    }
}
