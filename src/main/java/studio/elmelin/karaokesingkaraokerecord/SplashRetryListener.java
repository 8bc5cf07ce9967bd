/*
 * Retry button handler that starts a new SplashLoadTask, with the splash as both screen and
 * activity, repeating the whole splash load.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.view.View;

final class SplashRetryListener implements View.OnClickListener {
    private Splash splash;

    SplashRetryListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onClick(View view) {

        SplashLoadTask splashLoadTask = new SplashLoadTask(splash,splash);
        splashLoadTask.execute();

    }
}
