/*
 * Stand-in for the OpenVPN engine's bound API (de.blinkt.openvpn.api.IOpenVPNAPIService, an AIDL
 * interface in the engine), in the shape the app's fork of it has: setForegrounded and addOneTime
 * are the fork's own. OpenVPNService implements it in process; no tunnel is made.
 */
package de.blinkt.openvpn.api;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public interface IOpenVPNAPIService {

    /**
     * The consent screen to show before a profile can start, or null when the app may already
     * run a VPN.
     */
    Intent prepareVPNService() throws RemoteException;

    /**
     * The callback hears the current status at once, then each change.
     */
    void registerStatusCallback(IOpenVPNStatusCallback callback) throws RemoteException;

    /**
     * Tells whether the app's screen is in front. The stand-in posts no notification of its own,
     * so it has nothing to change for it.
     */
    void setForegrounded(boolean foregrounded) throws RemoteException;

    /**
     * Adds one allowance to the time left of the running session.
     */
    void addOneTime() throws RemoteException;

    /**
     * Starts a profile from inline config text, which must name its server on a remote line.
     */
    void startVPN(String inlineConfig) throws RemoteException;

    void disconnect() throws RemoteException;

    /**
     * The service's binder is the API itself, so asInterface hands it back as it is.
     */
    abstract class Stub extends Binder implements IOpenVPNAPIService {
        public static IOpenVPNAPIService asInterface(IBinder binder) {
            return binder instanceof IOpenVPNAPIService ? (IOpenVPNAPIService) binder : null;
        }
    }
}
