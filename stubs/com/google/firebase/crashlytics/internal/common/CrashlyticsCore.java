/* Stand-in for the core of Firebase Crashlytics: it holds the data collection arbiter. */
package com.google.firebase.crashlytics.internal.common;

import com.google.firebase.FirebaseApp;

public class CrashlyticsCore {
    /** The data collection arbiter. */
    public final DataCollectionArbiter b;

    public CrashlyticsCore(FirebaseApp app) {
        this.b = new DataCollectionArbiter(app);
    }
}
