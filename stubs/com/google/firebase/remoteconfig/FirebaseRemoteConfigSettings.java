/* Stand-in for Firebase Remote Config's settings: the minimum interval between fetches. */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    public final long minimumFetchIntervalInSeconds;

    public FirebaseRemoteConfigSettings(Builder builder) {
        this.minimumFetchIntervalInSeconds = builder.a;
    }

    public static class Builder {
        /** Minimum fetch interval in seconds. */
        public long a = 43200L;
    }
}
