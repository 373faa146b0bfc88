/* Stand-in for the next-generation Google Mobile Ads SDK: a request for an ad of one ad unit. */
package com.google.android.libraries.ads.mobile.sdk.common;

public final class AdRequest {
    public final String adUnitId;

    AdRequest(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static final class Builder {
        private final String adUnitId;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public AdRequest build() {
            return new AdRequest(adUnitId);
        }

        /** build() under the short name some callers use. */
        public AdRequest d() {
            return build();
        }
    }
}
