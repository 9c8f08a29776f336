package com.example.printer.Ads;

import android.content.Context;

import com.example.printer.ApplicationClass;
import com.facebook.ads.InterstitialAd;

/**
 * Holds a Facebook interstitial, loaded as soon as it is made.
 */
public class InterstialClass {
    private InterstitialAd ad;

    /**
     * Makes and loads a new ad, replacing any earlier one; getAd gives null before the first call.
     */
    public void showAdd(Context context) {
        ad = new InterstitialAd(context, ApplicationClass.FB_INTERSTIAL_PLACEMENT_ID);
        ad.loadAd();
    }

    public InterstitialAd getAd() {
        return ad;
    }
}
