/* Stand-in for Google Play services Nearby Connections: the details of a discovered endpoint. */
package com.google.android.gms.nearby.connection;

public final class DiscoveredEndpointInfo {
}
