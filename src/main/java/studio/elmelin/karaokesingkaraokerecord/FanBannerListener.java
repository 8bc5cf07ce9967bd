/*
 * Switches Main07's two banner slots on the banner's callbacks: a loaded ad hides adView and shows
 * fanAdView, and an error does the reverse. Clicks and impressions change nothing, so those
 * callbacks are empty.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Shows either adView or fanAdView of Main07, never both: the fallback adView on error, fanAdView
 * once loaded.
 */
final class FanBannerListener implements AdListener {
    private Main07 main;

    FanBannerListener(Main07 main) {
        this.main = main;
    }

    public void onError(Ad ad, AdError adError) {
        main.adView.setVisibility(View.VISIBLE);
        main.fanAdView.setVisibility(View.GONE);
    }

    public void onAdLoaded(Ad ad) {
        main.adView.setVisibility(View.GONE);
        main.fanAdView.setVisibility(View.VISIBLE);
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}
