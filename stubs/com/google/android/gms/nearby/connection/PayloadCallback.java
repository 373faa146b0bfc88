/* Stand-in for Google Play services Nearby Connections: the payloads of a connection. */
package com.google.android.gms.nearby.connection;

public abstract class PayloadCallback {
    public abstract void onPayloadReceived(String endpointId, Payload payload);

    public abstract void onPayloadTransferUpdate(String endpointId, PayloadTransferUpdate update);
}
