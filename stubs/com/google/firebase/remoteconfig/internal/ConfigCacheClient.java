/* Stand-in for Firebase Remote Config's cache: the values in force, none until some are set. */
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class ConfigCacheClient {
    public final Map<String, String> values = new HashMap<>();

    /** The cached values, at once. */
    public Task<Map<String, String>> b() {
        return Tasks.forResult(values);
    }
}
