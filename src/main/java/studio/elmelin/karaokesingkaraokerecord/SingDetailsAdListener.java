/*
 * Switches the song details banner between a Facebook ad and a Google AdView: when the Facebook ad
 * loads, its container is shown and the Google view hidden, and on error the Google view is shown
 * instead. Clicks and impressions are ignored, and the SingDetails argument is not kept.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdView;

final class SingDetailsAdListener implements AdListener {
    private AdView adView;
    private LinearLayout adContainer;

    SingDetailsAdListener(SingDetails singDetails, com.google.android.gms.ads.AdView googleAd, LinearLayout adContainer) {
        this.adView = googleAd;
        this.adContainer = adContainer;
    }

    public void onError(Ad ad, AdError adError) {
        adView.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.GONE);
    }

    public void onAdLoaded(Ad ad) {
        adView.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}
