package studio.elmelin.karaokesingkaraokerecord;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Shows the ad container only once a banner has loaded. On error, the AdMob adView takes its place.
 */
final class ArtistAdListener implements AdListener {
    private Artist artist;

    ArtistAdListener(Artist activity) {
        artist = activity;
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        artist.adView.setVisibility(View.VISIBLE);
        artist.adContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        artist.adView.setVisibility(View.GONE);
        artist.adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAdClicked(Ad ad) {

    }

    @Override
    public final void onLoggingImpression(Ad ad) {

    }
}
