/* Stand-in for Google Play services Nearby Connections: the events of a connection. */
package com.google.android.gms.nearby.connection;

public abstract class ConnectionLifecycleCallback {
    public abstract void onConnectionInitiated(String endpointId, ConnectionInfo connectionInfo);

    public abstract void onConnectionResult(String endpointId, ConnectionResolution result);

    public abstract void onDisconnected(String endpointId);
}
