/*
 * Switches RePlay's banner slot on the Facebook banner result. A load shows fanAdView and hides
 * the AdMob adView, and an error does the reverse, so one of them is visible. Clicks and
 * impressions are ignored.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

final class RePlayAdListener implements AdListener {
    private RePlay replay;

    RePlayAdListener(RePlay activity) {
        replay = activity;
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        replay.adView.setVisibility(View.VISIBLE);
        replay.fanAdView.setVisibility(View.GONE);
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        replay.adView.setVisibility(View.GONE);
        replay.fanAdView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAdClicked(Ad ad) {

    }

    @Override
    public final void onLoggingImpression(Ad ad) {

    }
}
