package com.wg;

import com.wireguard.android.backend.Tunnel;

/**
 * The tunnel handle WireGuardVpnService hands to GoBackend: a name and the state the backend last
 * reported.
 */
public class WgTunnel implements Tunnel {

    private String name = "";
    private Tunnel.State state = Tunnel.State.DOWN;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Tunnel.State getState() {
        return state;
    }

    public void setState(Tunnel.State state) {
        this.state = state;
    }

    @Override
    public void onStateChange(Tunnel.State newState) {
        state = newState;
    }
}
