/* Stand-in for the next-generation Google Mobile Ads SDK: data that a rewarded ad hands to the app's reward server. */
package com.google.android.libraries.ads.mobile.sdk.rewarded;

public final class ServerSideVerificationOptions {
    public final String customData;
    public final String userId;

    public ServerSideVerificationOptions(String customData, String userId) {
        this.customData = customData;
        this.userId = userId;
    }
}
