/*
 * Stand-in for Google Play services Nearby Connections on a device with no peer in range:
 * advertising and discovery start and find no one, so no connection is ever offered, and a
 * request to, answer to or payload for an endpoint fails, as no endpoint is known.
 */
package com.google.android.gms.nearby.connection;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConnectionsClient {
    public Task<Void> startAdvertising(String name, String serviceId, ConnectionLifecycleCallback callback, AdvertisingOptions options) {
        return Tasks.forResult(null);
    }

    public Task<Void> startDiscovery(String serviceId, EndpointDiscoveryCallback callback, DiscoveryOptions options) {
        return Tasks.forResult(null);
    }

    public Task<Void> requestConnection(String name, String endpointId, ConnectionLifecycleCallback callback) {
        return unknown(endpointId);
    }

    public Task<Void> acceptConnection(String endpointId, PayloadCallback callback) {
        return unknown(endpointId);
    }

    public Task<Void> sendPayload(String endpointId, Payload payload) {
        return unknown(endpointId);
    }

    public void stopAdvertising() {
    }

    public void stopDiscovery() {
    }

    /** No endpoint is ever connected, so there is none to leave. */
    public void disconnectFromEndpoint(String endpointId) {
    }

    private static Task<Void> unknown(String endpointId) {
        return Tasks.forException(new IllegalStateException("Unknown endpoint " + endpointId));
    }
}
