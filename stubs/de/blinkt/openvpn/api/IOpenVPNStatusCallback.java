/*
 * Stand-in for the OpenVPN engine's status callback (de.blinkt.openvpn.api.IOpenVPNStatusCallback,
 * an AIDL interface in the engine), in the shape the app's fork of it has: timeTick is the fork's
 * own. The app implements it through Stub; OpenVPNService calls it.
 */
package de.blinkt.openvpn.api;

import android.os.RemoteException;

public interface IOpenVPNStatusCallback {

    /**
     * state is CONNECTING, CONNECTED or NOPROCESS, and level the matching LEVEL_* name. For
     * CONNECTED the message is the server as host:port.
     */
    void newStatus(String uuid, String state, String message, String level) throws RemoteException;

    /**
     * Time left of the connected session, in milliseconds, once a second.
     */
    void timeTick(long timeLeft) throws RemoteException;

    abstract class Stub implements IOpenVPNStatusCallback {
    }
}
