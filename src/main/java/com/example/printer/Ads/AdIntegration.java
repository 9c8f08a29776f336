package com.example.printer.Ads;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.example.printer.ApplicationClass;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * Base activity that can show the Facebook banner, the fallback when the AdMob banner fails.
 */
public class AdIntegration extends AppCompatActivity {

    /**
     * Adds a new banner after whatever the container holds, so each call adds one more view.
     */
    public void showAdd(Activity activity, FrameLayout container) {
        AdView adView = new AdView(activity, ApplicationClass.FB_BANNER_PLACEMENT_ID, AdSize.BANNER_HEIGHT_50);
        container.addView(adView);
        adView.loadAd();
    }
}
