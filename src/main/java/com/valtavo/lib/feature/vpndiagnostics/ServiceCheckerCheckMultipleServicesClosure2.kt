/*
 * For each service, starts an async child in the given scope that runs the check off the main
 * thread and then passes the result to the callback; invocation suspends until every child
 * finishes.
 */
package com.valtavo.lib.feature.vpndiagnostics

import callback.ServiceCheckCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

// Checks every service concurrently on the IO dispatcher and reports each result on the main thread.
internal class ServiceCheckerCheckMultipleServicesClosure2(
    private val services: List<ServiceChecker.Service>,
    private val checker: ServiceChecker,
    private val callback: ServiceCheckCallback
) : suspend (CoroutineScope) -> List<Unit> {

    /**
     * All deferreds are created before awaitAll, so checks overlap; an empty list returns at once.
     */
    override suspend fun invoke(scope: CoroutineScope): List<Unit> = services.map { service ->
        scope.async {
            val result: ServiceChecker.ServiceCheckResult = withContext(
                Dispatchers.IO,
                ServiceCheckerCheckServiceClosure2(service, checker)
            )

            // Callbacks fire in completion order, not list order.
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }.awaitAll()
}
