/*
 * Receives Shadowsocks service events for VpnConnectionHelper and turns them into at most one
 * onVpnConnected or onVpnError, guarded by helper.connectTriggered. A0 stores the bound service
 * and reports a connection that is already up. t0 dispatches on the state ordinal to retry, report
 * success after a delay, or report failure. The remaining overrides do nothing.
 */
package com.valtavo.lib.feature.vpndiagnostics

import android.os.RemoteException
import android.util.Log
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.aidl.TrafficStats
import com.github.shadowsocks.bg.BaseService

private const val TAG = "VpnDiagnostics"

class ShadowsocksCallback(
    private val helper: VpnConnectionHelper,
    statsTimeoutMs: Long
) : ShadowsocksConnection.Callback {

    override fun A() {
    }

    override fun A0(service: IShadowsocksService) {
        helper.shadowsocksService = service
        val mainHandler = helper.handler
        try {
            val state = service.state
            // A state value of 2 reports connected, but only while connectTriggered is still
            // false.
            if (state == 2 && !helper.connectTriggered) {
                helper.connectTriggered = true
                mainHandler.post {
                    helper.callback.onVpnConnected(helper.shadowsocksTag)
                }
            }
        } catch (e: RemoteException) {
            Log.e(TAG, "bindShadowsocksService: Error checking state", e)
            // A failed state read becomes an error report, under the same one-report guard.
            if (!helper.connectTriggered) {
                helper.connectTriggered = true
                mainHandler.post {
                    helper.callback.onVpnError(helper.shadowsocksTag, e.message ?: "VPN service unavailable", -1)
                }
            }
        }
    }

    override fun t0(state: BaseService.State, profileName: String?, msg: String?) {
        state.toString()
        // Branches on the ordinal of the reported service state
        when (state.ordinal) {
            1 -> {
                // Schedules another establishConnection with the last saved proxy config after
                // retryDelay.
                helper.handler.postDelayed({
                    helper.establishConnection(helper.shadowsocksTag, helper.lastProxyConfig)
                }, helper.retryDelay)
            }
            2 -> {
                if (!helper.connectTriggered) {
                    // The flag is set at once, so a repeated state during the 1000 ms delay cannot
                    // queue a second connected report.
                    helper.connectTriggered = true
                    helper.handler.postDelayed({
                        helper.callback.onVpnConnected(helper.shadowsocksTag)
                    }, 1000)
                }
            }
            3 -> {
            }
            0, 4 -> {
                if (!helper.connectTriggered) {
                    helper.connectTriggered = true
                    state.toString()
                    helper.handler.post {
                        // A null message is reported as an empty string.
                        helper.callback.onVpnError(helper.shadowsocksTag, msg ?: "", -1)
                    }
                }
            }
            else -> state.toString()
        }
    }

    override fun Q0(stats: TrafficStats) {
        // Traffic stats update
    }

    override fun f() {
    }

    override fun timeTick(timeLeft: Long) {}
}
