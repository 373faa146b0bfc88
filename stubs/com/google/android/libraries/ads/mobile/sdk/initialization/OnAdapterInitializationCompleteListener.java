/* Stand-in for the next-generation Google Mobile Ads SDK: told when the SDK has started. */
package com.google.android.libraries.ads.mobile.sdk.initialization;

public interface OnAdapterInitializationCompleteListener {
    void onAdapterInitializationComplete();
}
