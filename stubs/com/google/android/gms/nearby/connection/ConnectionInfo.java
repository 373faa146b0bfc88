/* Stand-in for Google Play services Nearby Connections: the details of a connection offered by a peer. */
package com.google.android.gms.nearby.connection;

public final class ConnectionInfo {
}
