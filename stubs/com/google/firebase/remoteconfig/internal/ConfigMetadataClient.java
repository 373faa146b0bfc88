/* Stand-in for Firebase Remote Config's metadata store: the preferences that hold the fetch settings. */
package com.google.firebase.remoteconfig.internal;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigMetadataClient {
    public final SharedPreferences a;

    public ConfigMetadataClient(Context context) {
        this.a = context.getSharedPreferences("frc_metadata", Context.MODE_PRIVATE);
    }
}
