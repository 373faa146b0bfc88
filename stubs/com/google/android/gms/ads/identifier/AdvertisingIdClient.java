/*
 * Stand-in for the advertising ID client of the Google Mobile Ads SDK (classic). This host has no
 * advertising ID service, so the info carries no ID.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) {
        return new Info(null);
    }

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
