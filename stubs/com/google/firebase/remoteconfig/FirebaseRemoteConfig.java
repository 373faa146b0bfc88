/*
 * Stand-in for Firebase Remote Config. No config server is reached: the values are those in the
 * fetch handler's cache (ConfigCacheClient), and a key with no value reads as "".
 */
package com.google.firebase.remoteconfig;

import android.os.AsyncTask;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.concurrent.Executor;

public class FirebaseRemoteConfig {
    /** The executor of Remote Config's background work. */
    public final Executor b = AsyncTask.THREAD_POOL_EXECUTOR;
    /** The fetch handler. */
    public final ConfigFetchHandler e;

    FirebaseRemoteConfig(FirebaseApp app) {
        this.e = new ConfigFetchHandler(app.a, b);
    }

    public String getString(String key) {
        String value = e.f.values.get(key);
        return value != null ? value : "";
    }
}
