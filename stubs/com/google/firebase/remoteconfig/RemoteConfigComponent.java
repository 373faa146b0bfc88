/* Stand-in for Firebase Remote Config's component: it holds the app's default Remote Config. */
package com.google.firebase.remoteconfig;

import com.google.firebase.FirebaseApp;

public class RemoteConfigComponent {
    private final FirebaseRemoteConfig defaultConfig;

    RemoteConfigComponent(FirebaseApp app) {
        this.defaultConfig = new FirebaseRemoteConfig(app);
    }

    /** The default Remote Config. */
    public FirebaseRemoteConfig b() {
        return defaultConfig;
    }
}
