/*
 * Declares, without implementing, the presenter operations for VPN diagnostics, bound through the
 * shared Presenter base to a VpnDiagnosticsView.
 */
package com.valtavo.lib.feature.vpndiagnostics

import com.valtavo.lib.feature.base.Presenter
import com.valtavo.lib.util.Protocol

/**
 * View-facing contract for the VPN Diagnostics screen.
 */
interface VpnDiagnosticsPresenter : Presenter<VpnDiagnosticsView> {

    fun startDiagnostics()

    fun stopDiagnostics()

    fun refreshStatus()

    fun runDiagnosticTest(test: DiagnosticTest)

    fun shareReport()

    fun selectProtocol(protocol: Protocol)

    /**
     * The host arrives as a plain String; this contract imposes no format or validation.
     */
    fun checkHost(host: String)

    fun setVerboseLogging(enabled: Boolean)
}
