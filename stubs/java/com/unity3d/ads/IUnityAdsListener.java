// Stand-in for Unity Ads' listener.
package com.unity3d.ads;

/**
 * Receives per-placement ready, start, finish and error callbacks.
 */
public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState state);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
