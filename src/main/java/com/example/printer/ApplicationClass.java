/*
 * Sets up interstitial ads when the app process starts. It initialises InterstitialAdsSingleton,
 * then, while checkinstallation holds, creates the shared InterstialClass and starts its ad.
 * showInterstialAd lets other code show that ad once it has loaded. verifyInstallerId stores in
 * checkinstallation whether the installing package is one of the two listed names.
 */
package com.example.printer;

import android.app.Application;
import android.content.Context;

import com.example.printer.Ads.InterstialClass;
import com.example.printer.Ads.InterstitialAdsSingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ApplicationClass extends Application {

    public static String FB_BANNER_PLACEMENT_ID = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static String FB_INTERSTIAL_PLACEMENT_ID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";

    public static InterstialClass mInterstialClass;
    /**
     * onCreate creates the ad object only while this is true. It starts true, and
     * verifyInstallerId overwrites it with its own result.
     */
    boolean checkinstallation=true;

    @Override
    public void onCreate() {
        super.onCreate();

        InterstitialAdsSingleton.init(this);
        if(checkinstallation){
            mInterstialClass = new InterstialClass();
            mInterstialClass.showAdd(ApplicationClass.this);
        }
    }

    /**
     * Static, so it can be called without the Application instance. It reads mInterstialClass,
     * which onCreate sets, and shows nothing while the ad has not loaded.
     */
    public static void showInterstialAd() {
        if (mInterstialClass.getAd().isAdLoaded())
            mInterstialClass.getAd().show();
    }
    boolean verifyInstallerId(Context context) {
        // A list with valid installers package name
        List<String> validInstallers = new ArrayList<>(
                Arrays.asList("com.android.vending", "com.google.android.feedback"));

        // The package name of the app that has installed your app
        final String installer = context.getPackageManager()
                .getInstallerPackageName(context.getPackageName());

        // installer is null when the package manager records no installer. Both branches store and
        // return the same test, so a null or unlisted installer gives false and a listed one gives
        // true.
        if (installer != null && validInstallers.contains(installer)) {
            checkinstallation =   installer != null && validInstallers.contains(installer);
            return installer != null && validInstallers.contains(installer);
        } else {
            checkinstallation =   installer != null && validInstallers.contains(installer);
            return installer != null && validInstallers.contains(installer);
        }
    }

}
