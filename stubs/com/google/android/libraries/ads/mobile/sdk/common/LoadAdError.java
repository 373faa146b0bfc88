/* Stand-in for the next-generation Google Mobile Ads SDK: the error of a failed ad load. */
package com.google.android.libraries.ads.mobile.sdk.common;

public final class LoadAdError {
    public final int code;
    public final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
