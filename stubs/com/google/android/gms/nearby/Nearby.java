/* Stand-in for Google Play services Nearby: the entry point to the connections client. */
package com.google.android.gms.nearby;

import android.content.Context;

import com.google.android.gms.nearby.connection.ConnectionsClient;

public final class Nearby {
    public static ConnectionsClient getConnectionsClient(Context context) {
        return new ConnectionsClient();
    }
}
