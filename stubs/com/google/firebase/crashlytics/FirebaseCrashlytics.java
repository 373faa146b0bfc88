/*
 * Stand-in for Firebase Crashlytics: the component that FirebaseApp.get hands out. No report is
 * sent anywhere; only the collection setting is kept (see DataCollectionArbiter).
 */
package com.google.firebase.crashlytics;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

public class FirebaseCrashlytics {
    /** The core. */
    public final CrashlyticsCore a;

    FirebaseCrashlytics(FirebaseApp app) {
        this.a = new CrashlyticsCore(app);
    }
}
