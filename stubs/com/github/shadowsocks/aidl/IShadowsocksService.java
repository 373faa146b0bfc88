/*
 * Stand-in for the Shadowsocks engine's bound service interface
 * (com.github.shadowsocks.aidl.IShadowsocksService, an AIDL interface in the engine), in the shape
 * the app's fork of it has: addOneTime is the fork's own. BaseService.binder implements it.
 */
package com.github.shadowsocks.aidl;

import android.os.RemoteException;

public interface IShadowsocksService {

    /**
     * The ordinal of the engine's BaseService.State.
     */
    int getState() throws RemoteException;

    /**
     * Adds one allowance to the time left of the running session.
     */
    void addOneTime() throws RemoteException;
}
