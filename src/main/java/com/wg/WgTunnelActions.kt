/*
 * The tunnel work of WireGuardVpnService, over its GoBackend: bringing the tunnel up and starting
 * the session countdown, taking it down, the steps after a shutdown, at destroy and at the end of
 * the session, and the once-a-second speed sample shown in the notification.
 */
package com.wg

import android.app.NotificationManager
import android.app.Service
import android.net.TrafficStats
import com.wireguard.android.backend.Tunnel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

/**
 * Brings the tunnel up with the parsed config. A failure (no VPN consent, no config) is reported
 * with its message and stops the service. A positive timer sets the session end and starts the
 * countdown on the main thread; -1 means no limit.
 */
suspend fun startTunnelWithTimer(timerMs: Long, service: WireGuardVpnService) {
    val tunnel = service.tunnel ?: return
    try {
        service.backend!!.setState(tunnel, Tunnel.State.UP, service.config)
    } catch (e: Exception) {
        WireGuardVpnService.dispatchState(Tunnel.State.DOWN, e.message ?: "")
        withContext(Dispatchers.Main) {
            stopServiceAfterShutdown(service)
        }
        return
    }
    WireGuardVpnService.dispatchState(tunnel.state, "")
    if (timerMs > 0L) {
        service.sessionEndMillis = System.currentTimeMillis() + timerMs
        withContext(Dispatchers.Main) {
            service.scheduleSessionTimer()
        }
    }
}

fun shutdownTunnel(service: WireGuardVpnService) {
    val tunnel = service.tunnel ?: return
    try {
        service.backend?.setState(tunnel, Tunnel.State.DOWN, null)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun stopServiceAfterShutdown(service: WireGuardVpnService) {
    service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
    service.stopSelf()
}

/**
 * A destroyed service leaves no tunnel up.
 */
fun cleanupOnDestroy(service: WireGuardVpnService) {
    shutdownTunnel(service)
}

suspend fun handleSessionExpired(service: WireGuardVpnService) {
    WireGuardVpnService.shutdownTunnelThenStopService(service)
}

/**
 * Every second, the bytes moved since the last sample give the speed (received plus sent per
 * second), shown in the ongoing notification with the tunnel state.
 */
suspend fun monitorSpeed(service: WireGuardVpnService) {
    val manager = service.getSystemService(NotificationManager::class.java)
    service.lastRxBytes = TrafficStats.getTotalRxBytes()
    service.lastTxBytes = TrafficStats.getTotalTxBytes()
    service.lastSampleTime = System.currentTimeMillis()
    while (coroutineContext.isActive) {
        delay(1000L)
        val rx = TrafficStats.getTotalRxBytes()
        val tx = TrafficStats.getTotalTxBytes()
        val now = System.currentTimeMillis()
        val elapsedMs = (now - service.lastSampleTime).coerceAtLeast(1L)
        val bytes = (rx - service.lastRxBytes + tx - service.lastTxBytes).coerceAtLeast(0L)
        service.lastRxBytes = rx
        service.lastTxBytes = tx
        service.lastSampleTime = now
        val status = if (service.tunnel?.state == Tunnel.State.UP) "Connected" else "Connecting..."
        val speed = WireGuardVpnService.formatSpeed(bytes * 1000L / elapsedMs)
        manager?.notify(1001, service.buildNotification(status, speed, null))
    }
}
