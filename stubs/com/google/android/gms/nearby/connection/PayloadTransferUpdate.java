/* Stand-in for Google Play services Nearby Connections: the progress of a payload transfer. */
package com.google.android.gms.nearby.connection;

public final class PayloadTransferUpdate {
}
