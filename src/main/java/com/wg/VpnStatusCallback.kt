package com.wg

import com.wireguard.android.backend.Tunnel

/**
 * Listener of WireGuardVpnService: tunnel state changes (with an error message, empty when none)
 * and the whole seconds left in the session.
 */
interface VpnStatusCallback {
    fun onStateChanged(state: Tunnel.State, errorMessage: String)

    fun onTimeLeft(seconds: Int)
}
