/*
 * Reports one protocol check to the diagnostics screen, with the constructor that is used setting
 * the mode. The mode decides whether invoke reads its three arguments as progress (progress,
 * phase, phase count) or as a result (status, message, details). Both paths drop the call when the
 * view is detached or attemptId no longer equals the presenter's checkSessionId, so callbacks from
 * an older run never reach the screen. Results update the presenter's currentProtocol, isChecking
 * and protocolResults before the view shows them.
 */
package com.valtavo.lib.feature.vpndiagnostics

import com.valtavo.lib.util.Protocol

/**
 * Callback of one diagnostics run: mode 0 reports phase progress,
 * mode 1 reports the status of a protocol check.
 */
class DiagnosticsCallback private constructor(
    val mode: Int,
    val presenter: VpnDiagnosticsPresenterImpl,
    val attemptId: Int,
    val protocol: Protocol
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Presenter first builds a progress callback (mode 0).
     */
    constructor(presenter: VpnDiagnosticsPresenterImpl, attemptId: Int, protocol: Protocol) :
        this(0, presenter, attemptId, protocol)

    /**
     * Protocol first builds a status callback (mode 1); the constructors differ only in parameter
     * order, so swapping arguments changes the behaviour.
     */
    constructor(protocol: Protocol, presenter: VpnDiagnosticsPresenterImpl, attemptId: Int) :
        this(1, presenter, attemptId, protocol)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (mode) {
            0 -> {
                // The casts do not check the mode: a mode 0 callback given status arguments throws
                // ClassCastException.
                val progress = p1 as Int
                val phase = p2 as DiagnosticsProgressPhase
                val phaseCount = p3 as Int
                val p = presenter
                if (!p.isViewAttached() || attemptId != p.checkSessionId) return
                // Combines the presenter's protocolIndex, the phase count and this phase's
                // progress into one value for the whole run.
                val global = DiagnosticsProgressCalculator.calculate(
                    p.protocolIndex,
                    phaseCount,
                    progress
                )
                (p.view as VpnDiagnosticsView).showProgress(global, phase, protocol)
            }
            else -> {
                val status = p1 as VpnProtocolChecker.ProtocolCheckStatus
                val message = p2 as String?
                val details = p3 as VpnProtocolChecker.DetailedStatus?
                val p = presenter
                if (!p.isViewAttached() || attemptId != p.checkSessionId) return
                // CHECKING marks this protocol as current, OK shows full progress and defers the
                // result, and any other status is final.
                if (status == VpnProtocolChecker.ProtocolCheckStatus.CHECKING) {
                    p.currentProtocol = protocol
                    p.refreshCheckingState()
                    (p.view as VpnDiagnosticsView).showProtocolStatus(protocol, status, message, details, null)
                } else if (status == VpnProtocolChecker.ProtocolCheckStatus.OK) {
                    (p.view as VpnDiagnosticsView).showProgress(100, DiagnosticsProgressPhase.UPLOAD, protocol)
                    // The result is reported after a short delay
                    p.handler.postDelayed(
                        ProtocolCheckSuccessTask(p, attemptId, protocol, details, status, message),
                        180L
                    )
                } else {
                    // No rating is produced for FAILED or when details are missing.
                    val rating: Float? = if (status == VpnProtocolChecker.ProtocolCheckStatus.FAILED) {
                        null
                    } else if (details == null) {
                        null
                    } else {
                        // Details are stored before the rating is computed, and toMap passes a
                        // copy that already includes this protocol.
                        p.protocolResults[protocol] = details
                        ProtocolRatingCalculator.calculateRating(protocol, details, p.protocolResults.toMap())
                    }
                    (p.view as VpnDiagnosticsView).showProtocolStatus(protocol, status, message, details, rating)
                    // The check is marked finished before refreshCheckingState so the refresh sees
                    // it as ended.
                    p.isChecking = false
                    p.currentProtocol = null
                    p.refreshCheckingState()
                    // onProtocolCheckFailed runs only after the view already shows the failed
                    // status.
                    if (status == VpnProtocolChecker.ProtocolCheckStatus.FAILED) {
                        p.onProtocolCheckFailed()
                    }
                }
            }
        }
    }
}
