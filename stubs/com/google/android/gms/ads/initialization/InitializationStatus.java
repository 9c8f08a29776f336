/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): it never fills an ad. */
package com.google.android.gms.ads.initialization;

/**
 * Has no methods, unlike the SDK's, which has getAdapterStatusMap.
 */
public interface InitializationStatus {
}
