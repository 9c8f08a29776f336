/*
 * Initializes the Google Mobile Ads SDK once per process. init creates the single instance only
 * while the static field is null, and the private constructor starts MobileAds initialization with
 * a listener that ignores the completion status.
 */
package com.example.printer.Ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * The one instance per process; making it initializes MobileAds.
 */
public class InterstitialAdsSingleton {
    private static InterstitialAdsSingleton instance;

    private InterstitialAdsSingleton(Context context) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
    }

    public static void init(Context context) {
        // Later calls return without initializing again, so only the first Context passed is used.
        if (instance == null) {
            instance = new InterstitialAdsSingleton(context);
        }
    }
}
