/*
 * Runs one ping measurement: runPingTest wires a PingStream to shared Ref holders, exposes it as
 * activeStream and waits up to 30 seconds for it to stop, then reports through the helper's
 * handler. The stream writes into bestRtt, latestJitter and pingError, and the outcome is picked
 * from those refs only after the wait ends.
 */
package com.valtavo.lib.feature.vpndiagnostics

import com.valtavo.lib.speedtest.core.log.Logger
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlin.jvm.internal.Ref

    internal suspend fun SpeedTestHelper.runPingTest(
        host: String,
        url: String,
        logger: Logger,
        callback: SpeedTestHelper.SpeedTestCallback
    ) {
        val bestRtt = Ref.DoubleRef()
        // Double.MAX_VALUE marks that no RTT arrived; it is checked after the wait to report "No
        // ping values received".
        bestRtt.element = Double.MAX_VALUE
        val latestRtt = Ref.DoubleRef()
        latestRtt.element = -1.0
        val latestJitter = Ref.DoubleRef()
        val pingError = Ref.ObjectRef<String?>()

        val stream = PingStream(
            host,
            url,
            logger,
            pingError,
            bestRtt,
            latestRtt,
            latestJitter,
            this,
            callback
        )
        activeStream = stream

        try {
            withTimeout(30_000L) {
                pingStreamLoop(stream)
            }
        } catch (e: TimeoutCancellationException) {
            stream.stopped = true
            stream.pinger?.stopRequested = true
            if (pingError.element == null) {
                pingError.element = "Ping timeout"
            }
        }

        activeStream = null
        testRunning = false

        // An error recorded by the stream or by the timeout wins over any RTT gathered, and
        // bestRtt rather than latestRtt is what a success reports.
        if (pingError.element != null) {
            handler.post { callback.onError(pingError.element!!) }
            return
        }

        if (bestRtt.element == Double.MAX_VALUE) {
            handler.post { callback.onError("No ping values received") }
        } else {
            handler.post { callback.onResult(bestRtt.element, 0.0, latestJitter.element, false) }
        }
    }

    // Waits until the stream reports that it has stopped
    private suspend fun SpeedTestHelper.pingStreamLoop(stream: PingStream) {
        // Polls every 10 ms; only the stream setting stopped, or withTimeout cancelling the delay,
        // ends the loop.
        while (!stream.stopped) {
            delay(10L)
        }
    }
