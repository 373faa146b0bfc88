/*
 * Stand-in for Firebase Crashlytics' DataCollectionArbiter, which decides whether crash data is
 * collected. The setting in force (g) comes from the preference the app writes, else from the
 * manifest meta-data of the same key, else collection is on. Task d completes while collection is
 * on; callers that change the setting update the fields under the arbiter's locks.
 */
package com.google.firebase.crashlytics.internal.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

public class DataCollectionArbiter {
    static final String KEY = "firebase_crashlytics_collection_enabled";

    /** Crashlytics' preferences, which hold the setting the app writes. */
    public final SharedPreferences a;
    public final FirebaseApp b;
    /** Lock of d and e. */
    public final Object c = new Object();
    /** Completed while collection is on. */
    public TaskCompletionSource<Void> d = new TaskCompletionSource<>();
    /** Whether d is completed. */
    public boolean e;
    /** Whether the setting in force came from the manifest. */
    public boolean f;
    /** The setting in force, or null when none is set. */
    public Boolean g;

    public DataCollectionArbiter(FirebaseApp app) {
        this.b = app;
        this.a = app.a.getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE);
        if (a.contains(KEY)) {
            g = a.getBoolean(KEY, true);
        } else {
            g = a(app.a);
            f = g != null;
        }
        synchronized (c) {
            if (b()) {
                d.trySetResult(null);
                e = true;
            }
        }
    }

    /** The setting in the manifest meta-data, or null when there is none. */
    public Boolean a(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.containsKey(KEY)) return metaData.getBoolean(KEY);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }

    /** Whether crash data is collected. */
    public synchronized boolean b() {
        return g == null || g;
    }
}
