/*
 * Handles binding to the OpenVPN API service for VpnConnectionHelper. On connect it stores the
 * interface and checks for VPN permission first, then registers a status callback and starts the
 * saved profile after a delay; a RemoteException becomes onVpnError. On disconnect it clears the
 * service and the connected flag.
 */
package com.valtavo.lib.feature.vpndiagnostics

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import de.blinkt.openvpn.api.IOpenVPNAPIService
import de.blinkt.openvpn.api.IOpenVPNStatusCallback

class OpenVpnServiceConnection(
    private val helper: VpnConnectionHelper
) : ServiceConnection {

    override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
        helper.openVpnService = IOpenVPNAPIService.Stub.asInterface(service)
        val mainHandler = helper.handler
        try {
            val permissionIntent = helper.openVpnService?.prepareVPNService()
            // A non-null intent means permission is still needed, so the helper resolves it and
            // neither the status callback nor the profile start happens here.
            if (permissionIntent != null) {
                mainHandler.post { helper.resolvePermission(helper.openVpnTag) }
                return
            }
            
            helper.openVpnService?.registerStatusCallback(object : IOpenVPNStatusCallback.Stub() {
                override fun newStatus(uuid: String?, state: String?, message: String?, level: String?) {
                    // Binder calls arrive off the main thread, so each status is re-posted to the
                    // handler before the helper sees it.
                    helper.handler.post {
                        helper.onVpnStateChanged(helper.openVpnTag, level, message)
                    }
                }

                override fun timeTick(timeLeft: Long) {}
            })
            
            // Small delay after service connection before starting VPN
            mainHandler.postDelayed({
                // Uses the config and credentials the helper saved earlier; 2000 ms after binding
                // the profile starts with whatever they hold then.
                helper.startVpnProfile(helper.openVpnTag, helper.lastOpenVpnConfig, 
                    helper.lastUsername, helper.lastPassword)
            }, 2000)
        } catch (e: RemoteException) {
            mainHandler.post {
                helper.callback.onVpnError(helper.openVpnTag, e.message ?: "VPN service unavailable", -1)
            }
        }
    }

    override fun onServiceDisconnected(className: ComponentName?) {
        helper.openVpnService = null
        helper.openVpnConnected = false
    }
}
