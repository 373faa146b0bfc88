/*
 * Stand-in for the next-generation Google Mobile Ads SDK: the settings the SDK starts with. The
 * app builds it from a builder's two settings, a and b, which it passes on unread.
 */
package com.google.android.libraries.ads.mobile.sdk.initialization;

public final class InitializationConfig {
    public final String applicationId;
    public final Object b;
    public final Object a;

    public InitializationConfig(String applicationId, Object b, Object a) {
        this.applicationId = applicationId;
        this.b = b;
        this.a = a;
    }

    public static final class Builder {
        public final String applicationId;
        public Object a;
        public Object b;

        public Builder(String applicationId) {
            this.applicationId = applicationId;
        }
    }
}
