/*
 * Stand-in for the WireGuard tunnel library's backend (com.wireguard.android.backend.GoBackend),
 * which runs wireguard-go behind a VpnService. The stand-in makes no tunnel: setState checks what
 * bringing a tunnel up needs (VPN consent and a config), keeps one tunnel up at a time, and tells
 * the tunnels their new states.
 */
package com.wireguard.android.backend;

import android.content.Context;
import android.net.VpnService;

import com.wireguard.config.Config;

public final class GoBackend {

    private final Context context;
    private Tunnel current;

    public GoBackend(Context context) {
        this.context = context;
    }

    public synchronized Tunnel.State getState(Tunnel tunnel) {
        return tunnel == current ? Tunnel.State.UP : Tunnel.State.DOWN;
    }

    /**
     * Returns the state the tunnel is in afterwards; TOGGLE turns it to the other one. Bringing a
     * tunnel up takes another one down first. Going up without consent or without a config
     * throws, and the tunnel stays as it was.
     */
    public synchronized Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config) {
        if (state == Tunnel.State.TOGGLE) {
            state = getState(tunnel) == Tunnel.State.UP ? Tunnel.State.DOWN : Tunnel.State.UP;
        }
        if (state == Tunnel.State.UP) {
            if (config == null) throw new IllegalArgumentException("No config to bring it up with");
            if (VpnService.prepare(context) != null) {
                throw new IllegalStateException("VPN permission not granted");
            }
            if (current != null && current != tunnel) current.onStateChange(Tunnel.State.DOWN);
            current = tunnel;
        } else if (current == tunnel) {
            current = null;
        }
        tunnel.onStateChange(state);
        return state;
    }
}
