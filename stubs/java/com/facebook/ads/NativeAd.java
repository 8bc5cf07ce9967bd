// Stand-in for Facebook Audience Network's native ad: a title to show in a list row.
package com.facebook.ads;

public class NativeAd implements Ad {
    private final String adTitle;

    public NativeAd(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdTitle() {
        return adTitle;
    }
}
