/* Stand-in for Google Play services Nearby Connections: the topology of the connections. */
package com.google.android.gms.nearby.connection;

public final class Strategy {
    public static final Strategy P2P_POINT_TO_POINT = new Strategy();
}
