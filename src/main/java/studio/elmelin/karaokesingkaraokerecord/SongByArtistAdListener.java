/*
 * Banner callbacks for SongByArtist, switching slots the same way as for Main07. After a load,
 * fanAdView is shown and adView hidden; after an error, adView is shown instead. Click and
 * impression callbacks need no action, so they are empty.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Shows either adView or fanAdView of SongByArtist, never both: the fallback adView on error,
 * fanAdView once loaded.
 */
final class SongByArtistAdListener implements AdListener {
    private SongByArtist songByArtist;

    SongByArtistAdListener(SongByArtist songByArtist) {
        this.songByArtist = songByArtist;
    }

    public void onError(Ad ad, AdError adError) {
        songByArtist.adView.setVisibility(View.VISIBLE);
        songByArtist.fanAdView.setVisibility(View.GONE);
    }

    public void onAdLoaded(Ad ad) {
        songByArtist.adView.setVisibility(View.GONE);
        songByArtist.fanAdView.setVisibility(View.VISIBLE);
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}
