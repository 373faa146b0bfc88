/*
 * Stand-in for Firebase Remote Config's fetch handler. No config server is reached, so a fetch has
 * nothing to add to the cached values (f) and is never throttled.
 */
package com.google.firebase.remoteconfig.internal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class ConfigFetchHandler {
    /** Default minimum fetch interval in seconds (12 hours). */
    public static final long j = 43200L;
    /** Throttling back-off steps: none, as fetches are never throttled here. */
    public static final int[] k = new int[0];

    /** The executor fetches run on. */
    public final Executor c;
    /** The cached values. */
    public final ConfigCacheClient f = new ConfigCacheClient();
    /** The fetch metadata. */
    public final ConfigMetadataClient h;
    /** Custom HTTP headers of a fetch. */
    public final Map<String, String> i = new HashMap<>();

    public ConfigFetchHandler(Context context, Executor executor) {
        this.c = executor;
        this.h = new ConfigMetadataClient(context);
    }
}
