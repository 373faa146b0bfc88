/*
 * Bridges a SpeedtestWorker to the diagnostics UI: the constructor fills the worker's inherited
 * fields and starts it, and every progress or failure hook re-posts its work onto helper.handler
 * before touching the callback. The shared finished flag is the gate, so once onFailure sets it,
 * later ping, speed and upload updates are dropped. uploadRunningRef and pingRunningRef are read
 * when the posted block runs, so their values at that moment decide the last onResult argument.
 */
package com.valtavo.lib.feature.vpndiagnostics

import com.valtavo.lib.speedtest.core.config.SpeedtestConfig
import com.valtavo.lib.speedtest.core.config.TelemetryConfig
import com.valtavo.lib.speedtest.core.log.Logger
import com.valtavo.lib.speedtest.core.serverSelector.TestPoint
import com.valtavo.lib.speedtest.core.worker.SpeedtestWorker
import kotlin.jvm.internal.Ref

class SpeedTestWorker(
    initialPoint: TestPoint,
    cfg: SpeedtestConfig,
    private val helper: SpeedTestHelper,
    private val finished: Ref.BooleanRef,
    private val callback: SpeedTestHelper.SpeedTestCallback,
    private val uploadRunningRef: Ref.BooleanRef,
    private val hasUpload: Boolean,
    private val hasDownload: Boolean,
    private val pingRunningRef: Ref.BooleanRef,
    private val hasPing: Boolean,
    telemetryConfig: TelemetryConfig
) : SpeedtestWorker() {

    /**
     * All inherited fields are assigned before start(), so the worker begins with these values
     * rather than anything left from an earlier run.
     */
    init {
        stopRequested = false
        download = -1.0
        upload = -1.0
        ping = -1.0
        jitter = -1.0
        ipInfo = ""
        log = Logger()
        downloadDone = false
        uploadDone = false
        pingDone = false
        ipInfoDone = false
        testPoint = initialPoint
        config = cfg
        this.telemetryConfig = telemetryConfig
        this.start()
    }

    override fun onFailure(error: String) {
        helper.handler.post {
            // Checking and setting finished on the handler thread lets only the first failure
            // reach onError.
            if (finished.element) return@post
            finished.element = true
            helper.testRunning = false
            helper.activeWorker = null
            callback.onError(error)
        }
    }

    override fun onPingUpdate(pingMs: Double, jitterMs: Double) {
        helper.handler.post {
            if (finished.element) return@post
            callback.onResult(pingMs, 0.0, jitterMs, hasUpload && hasDownload && uploadRunningRef.element)
        }
    }

    /**
     * Unlike onFailure, this neither sets finished nor clears activeWorker; it only marks the
     * helper idle.
     */
    override fun onFinished() {
        helper.handler.post {
            helper.testRunning = false
        }
    }

    override fun onSpeedUpdate(downloadMbps: Double, uploadMbps: Double, jitterMs: Double) {
        helper.handler.post {
            if (finished.element) return@post
            if (hasDownload) {
                callback.onResult(downloadMbps, uploadMbps, jitterMs, false)
            } else {
                callback.onResult(downloadMbps, 0.0, jitterMs, false)
            }
        }
    }

    override fun onUploadUpdate(uploadMbps: Double, jitterMs: Double) {
        helper.handler.post {
            if (finished.element) return@post
            callback.onResult(uploadMbps, 0.0, jitterMs, (hasPing || hasDownload) && pingRunningRef.element)
        }
    }
}
