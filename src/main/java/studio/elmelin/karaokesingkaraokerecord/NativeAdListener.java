/*
 * Native ads manager callback: once ads arrive, Main07.attachNativeAds places them on songs and
 * notifyDataSetChanged redraws the rows so SongAdapter shows their titles; a load error is only
 * logged.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.util.Log;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;

/**
 * Once native ads have loaded, they are given to the song rows and the list is redrawn.
 */
final class NativeAdListener implements NativeAdsManager.Listener {
    private Main07 main;

    NativeAdListener(Main07 main) {
        this.main = main;
    }

    public void onAdsLoaded() {
        main.attachNativeAds();
        main.songAdapter.notifyDataSetChanged();
    }

    public void onAdError(AdError adError) {
        Log.e("onAdError", adError.getErrorMessage());
    }
}
