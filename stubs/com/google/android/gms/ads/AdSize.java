/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): it never fills an ad. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private AdSize() {
    }

    /**
     * Ignores the width here; the SDK sizes the banner from it.
     */
    public static AdSize getCurrentOrientationBannerAdSizeWithWidth(Context context, int width) {
        return new AdSize();
    }
}
