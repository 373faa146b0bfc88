package com.wg

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The "Disconnect" action of the WireGuard notification: takes the running tunnel down and stops
 * the service.
 */
class DisconnectReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val service = WireGuardVpnService.instance ?: return
        CoroutineScope(Dispatchers.Main).launch {
            WireGuardVpnService.shutdownTunnelThenStopService(service)
        }
    }
}
