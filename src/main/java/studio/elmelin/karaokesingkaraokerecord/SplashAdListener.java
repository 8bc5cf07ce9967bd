/*
 * Chooses which banner the splash screen shows: a loaded Facebook ad shows fanAdView and hides the
 * Google adView, and a failed load does the reverse. Click and impression events are ignored.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

final class SplashAdListener implements AdListener {
    private Splash splash;

    SplashAdListener(Splash splash) {
        this.splash = splash;
    }

    public void onError(Ad ad, AdError adError) {
        splash.adView.setVisibility(View.VISIBLE);
        splash.fanAdView.setVisibility(View.GONE);
    }

    public void onAdLoaded(Ad ad) {
        splash.adView.setVisibility(View.GONE);
        splash.fanAdView.setVisibility(View.VISIBLE);
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}
