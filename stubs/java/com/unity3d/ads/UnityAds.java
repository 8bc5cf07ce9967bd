// Stand-in for Unity Ads: no video is ever ready, so show does nothing.
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INTERNAL_ERROR }

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
    }

    /**
     * Always false here, unlike Unity Ads once an ad loads.
     */
    public static boolean isReady() {
        return false;
    }

    public static void show(Activity activity, String placementId) {
    }
}
