/*
 * Sends one text message between two devices over Nearby Connections. App.isTelevision() picks the
 * role: a television discovers and requests a connection to each endpoint it finds, and any other
 * device advertises. Both sides route connections through connectionCallback, which accepts them
 * automatically. When a connection succeeds and the advertising flag is set, the stored message is
 * sent as bytes, and payloadCallback turns received byte payloads into strings for
 * messageListener. NearbyResultCallback updates the advertising and discovering flags and
 * statusListener, and neither role starts until requestPermissions finds every permission granted.
 */
package com.valtavo.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.connection.AdvertisingOptions;
import com.google.android.gms.nearby.connection.ConnectionInfo;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.ConnectionResolution;
import com.google.android.gms.nearby.connection.ConnectionsClient;
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo;
import com.google.android.gms.nearby.connection.DiscoveryOptions;
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback;
import com.google.android.gms.nearby.connection.Payload;
import com.google.android.gms.nearby.connection.PayloadCallback;
import com.google.android.gms.nearby.connection.PayloadTransferUpdate;
import com.google.android.gms.nearby.connection.Strategy;

import com.valtavo.lib.feature.faq.CallbackAdapter;

import java.util.Objects;

/**
 * Nearby Connections helper: the advertiser (Device A) sends a single message
 * to the discoverer (Device B).
 */
public class NearbyAPIHelper {
    public final Context context;

    /**
     * Created once in the constructor from context; every start, request, accept and send call
     * goes through it.
     */
    public final ConnectionsClient connectionsClient;
    /**
     * Set by onConnectionResult on each successful connection, so a later connection replaces the
     * earlier endpoint; onDisconnected leaves it unchanged.
     */
    public String connectedEndpointId;

    /**
     * Only the advertising side sends it, encoded with the platform default charset.
     */
    public final String message;

    /**
     * Set true or false by NearbyResultCallback after startAdvertising or startDiscovery
     * completes; onConnectionResult sends the message only while advertising is true.
     */
    public boolean advertising = false;
    public boolean discovering = false;

    // Main-thread handler used to retry the permission check
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface Listener {}

    // Listener for incoming messages
    public interface OnMessageReceivedListener {
        void onMessageReceived(String message);
    }

    /**
     * May be null, in which case received messages are dropped.
     */
    public final OnMessageReceivedListener messageListener;
    /**
     * Told through setSwitchChecked whenever advertising starts or fails; while null, nothing is
     * told.
     */
    public CallbackAdapter statusListener = null;

    public NearbyAPIHelper(Context context, String message, OnMessageReceivedListener messageListener) {
        this.context = context;
        this.message = message;
        this.messageListener = messageListener;
        this.connectionsClient = Nearby.getConnectionsClient(context);
    }

    /**
     * Returns false at the first permission not granted. API 31 and higher need coarse location
     * plus the three Bluetooth runtime permissions, and the 33 and 31 branches list the same four;
     * below 31 coarse location alone is enough.
     */
    public final boolean hasPermissions() {
        String[] perms;
        if (Build.VERSION.SDK_INT >= 33) { // Android 13
            perms = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
            };
        } else if (Build.VERSION.SDK_INT >= 31) { // Android 12
            perms = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
            };
        } else {
            perms = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
        }

        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * When any permission is missing, it asks for them with request code 1001 and starts no role
     * here. The role starts from PermissionPollTask once everything is granted, checked first 3 s
     * later and then every second. Each call that finds permissions missing posts its own poll
     * task. With all permissions already granted, the role starts at once.
     */
    public final void requestPermissions(Activity activity) {
        if (!hasPermissions()) {
            String[] perms;
            if (Build.VERSION.SDK_INT >= 33) { // Android 13
                perms = new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.BLUETOOTH_ADVERTISE,
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT
                };
            } else if (Build.VERSION.SDK_INT >= 31) { // Android 12
                perms = new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.BLUETOOTH_ADVERTISE,
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT
                };
            } else {
                perms = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
            }
            ActivityCompat.requestPermissions(activity, perms, 1001);

            mainHandler.postDelayed(new PermissionPollTask(this), 3000L);

            return;
        }
        if (App.isTelevision()) {
            startDiscovery();
        } else {
            startAdvertising();
        }
    }

    /**
     * Starts Advertising mode (Device A) for sending the message.
     */
    public final void startAdvertising() {
        // Point-to-point allows a single connection at a time; startDiscovery uses the same
        // strategy and service id string, and the two must match for the devices to find each
        // other.
        AdvertisingOptions options = new AdvertisingOptions.Builder()
                .setStrategy(Strategy.P2P_POINT_TO_POINT)
                .build();

        connectionsClient.startAdvertising(
                        "Device A", // Endpoint name
                        "com.example.app.SERVICE_ID",
                        connectionCallback,
                        options)
                .addOnSuccessListener(new NearbyResultCallback(this, 2))
                .addOnFailureListener(new NearbyResultCallback(this, 3));
    }

    /**
     * Starts Discovery mode (Device B) for finding the sender.
     */
    public final void startDiscovery() {
        DiscoveryOptions options = new DiscoveryOptions.Builder()
                .setStrategy(Strategy.P2P_POINT_TO_POINT)
                .build();

        connectionsClient.startDiscovery("com.example.app.SERVICE_ID", discoveryCallback, options)
                .addOnSuccessListener(new NearbyResultCallback(this, 0))
                .addOnFailureListener(new NearbyResultCallback(this, 1));
    }

    // === Callbacks for both Advertising and Discovery ===

    public final ConnectionLifecycleCallback connectionCallback =
            new ConnectionLifecycleCallback() {
                @Override
                public void onConnectionInitiated(String endpointId, ConnectionInfo connectionInfo) {
                    // Accepts every initiated connection on both roles without inspecting
                    // connectionInfo, and registers payloadCallback for whatever the peer sends.
                    connectionsClient.acceptConnection(endpointId, payloadCallback);
                }

                @Override
                public void onConnectionResult(String endpointId, ConnectionResolution result) {
                    if (result.getStatus().isSuccess()) {
                        connectedEndpointId = endpointId;

                        // Only the advertiser sends; the discovering side just waits in
                        // payloadCallback for the bytes.
                        if (advertising) {
                            String message = NearbyAPIHelper.this.message;
                            if (connectedEndpointId != null) {
                                Payload payload = Payload.fromBytes(message.getBytes());
                                connectionsClient.sendPayload(connectedEndpointId, payload)
                                        .addOnSuccessListener(
                                                new CallbackHandler(0))
                                        .addOnFailureListener(
                                                new CallbackHandler(0));
                            } else {
                                Log.e("NearbyAPIHelper", "No endpoint connected to send message.");
                            }
                        }
                    } else {
                        Objects.toString(result.getStatus());
                    }
                }

                @Override
                public void onDisconnected(String endpointId) {
                    // The connection was broken
                }
            };

    public final PayloadCallback payloadCallback =
            new PayloadCallback() {
                @Override
                public void onPayloadReceived(String endpointId, Payload payload) {
                    // Other payload types, such as files and streams, are ignored.
                    if (payload.getType() == Payload.Type.BYTES) {
                        // Decoded with the default charset, matching String.getBytes on the
                        // sending side.
                        String receivedMessage = new String(payload.asBytes());
                        if (messageListener != null) {
                            messageListener.onMessageReceived(receivedMessage);
                        }
                    }
                }

                @Override
                public void onPayloadTransferUpdate(String endpointId, PayloadTransferUpdate update) {
                }
            };

    public final EndpointDiscoveryCallback discoveryCallback =
            new EndpointDiscoveryCallback() {
                @Override
                public void onEndpointFound(String endpointId, DiscoveredEndpointInfo discoveredEndpointInfo) {
                    // Requests a connection to every endpoint found under the service id, naming
                    // itself Device B; acceptance still goes through connectionCallback on both
                    // sides.
                    connectionsClient.requestConnection(
                                    "Device B", // Endpoint name
                                    endpointId,
                                    connectionCallback)
                            .addOnSuccessListener(
                                    new CallbackHandler(0))
                            .addOnFailureListener(
                                    new CallbackHandler(1));
                }

                @Override
                public void onEndpointLost(String endpointId) {
                }
            };

    /*
     * Polling task that requestPermissions posts after asking for permissions. Once they are
     * granted it starts discovery on a television and advertising elsewhere; until then it reposts
     * itself on mainHandler every second.
     */
    static class PermissionPollTask implements Runnable {
        /**
         * Held by the task, so the helper stays reachable through mainHandler's queue for as long
         * as polling continues.
         */
        public final NearbyAPIHelper helper;

        public PermissionPollTask(NearbyAPIHelper helper) {
            this.helper = helper;
        }

        @Override
        public final void run() {
            if (helper.hasPermissions()) {
                if (App.isTelevision()) {
                    helper.startDiscovery();
                } else {
                    helper.startAdvertising();
                }
            } else {
                helper.mainHandler.postDelayed(this, 1000);
            }
        }
    }
}
