/* Stand-in for the Facebook Audience Network SDK (not rebuilt here): it never fills an ad. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    /** No ad network is reachable: the ad never loads. */
    public void loadAd() {
    }

    /**
     * Always false here, unlike the SDK once an ad loads.
     */
    public boolean isAdLoaded() {
        return false;
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void show() {
    }
}
