/*
 * Runs the multi-service check through the presenter's lazily created service checker, passing a
 * ServiceCheckCallback that shares the same okCount and errorCount holders, so both sides update
 * one set of counts.
 */
package com.valtavo.lib.feature.vpndiagnostics

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref

class OnCheckServicesClicked(
    private val presenter: VpnDiagnosticsPresenterImpl,
    private val services: List<*>,
    private val fragment: VpnDiagnosticsFragment,
    private val okCount: Ref.IntRef,
    private val errorCount: Ref.IntRef
) {
    suspend fun run() {
        try {
            val serviceChecker = presenter.serviceCheckerLazy.value
            serviceChecker.checkMultipleServices(
                services,
                ServiceCheckCallback(
                    okCount = okCount,
                    errorCount = errorCount,
                    presenter = presenter,
                    fragment = fragment,
                    services = services
                )
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops; any other failure is logged, and an
            // attached fragment gets the counts reached so far out of services.size.
            throw e
        } catch (e: Exception) {
            Log.e("VpnDiagnostics", "Error checking services", e)
            if (presenter.isFragmentAttached()) {
                fragment.updateServicesSummary(okCount.element, services.size, errorCount.element)
            }
        }
    }
}
