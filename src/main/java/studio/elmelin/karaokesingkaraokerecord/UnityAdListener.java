/*
 * Changes no state in any callback. The two events it logs use Log.e with the callback's name as
 * both tag and message, so they appear at error level; the placement ids and finish or error
 * details are not used.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Only logs readiness and start. Finish and error callbacks do nothing, and the constructor
 * argument is not kept.
 */
final class UnityAdListener implements IUnityAdsListener {
    UnityAdListener(Main07 main) {
    }

    public void onUnityAdsReady(String placementId) {
        Log.e("onUnityAdsReady", "onUnityAdsReady");
    }

    public void onUnityAdsStart(String placementId) {
        Log.e("onUnityAdsStart", "onUnityAdsStart");
    }


    public void onUnityAdsFinish(String s, UnityAds.FinishState state) {
    }

    public void onUnityAdsError(UnityAds.UnityAdsError error, String s) {
    }

}
