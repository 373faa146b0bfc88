/*
 * Runs a WireGuard tunnel as an Android foreground VPN service and keeps listeners informed of its
 * state and remaining session time. onStartCommand reads the config text, tunnel name, timer
 * length and excluded apps from the start intent. It parses the config, adds the app exclusions,
 * then launches startTunnelWithTimer and monitorSpeed on the service's coroutine scope. The
 * companion holds the live instance and a shared set of VpnStatusCallback listeners, which
 * dispatchState and the session timer notify. scheduleSessionTimer counts down to sessionEndMillis
 * once a second and calls onSessionExpired at zero; onDestroy cancels all of this and reports
 * DOWN.
 */
package com.wg

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.google.gson.Gson
import com.valtavo.lib.R
import com.valtavo.lib.SettingPreferences
import com.valtavo.lib.VpnSystemUtils
import com.valtavo.lib.feature.naviagation.NavigationActivity
import com.valtavo.lib.notification.VpnRefreshTimerNotification
import com.valtavo.lib.status.VpnStatusService
import com.wireguard.android.backend.GoBackend
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.BadConfigException
import com.wireguard.config.Config
import com.wireguard.config.Interface
import java.io.BufferedReader
import java.io.StringReader
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WireGuardVpnService : VpnService() {

    companion object {
        /**
         * Set in onCreate and cleared in onDestroy, so it is null whenever no service object is
         * alive; registerCallback reads it to report the current state.
         */
        var instance: WireGuardVpnService? = null

        /**
         * Copy-on-write, so iterating in dispatchState or a timer tick while another thread
         * registers or unregisters does not throw; adding the same callback twice keeps one entry.
         */
        private val callbacks: CopyOnWriteArraySet<VpnStatusCallback> =
            CopyOnWriteArraySet()

        /**
         * Each callback runs on the caller's thread, one after another.
         */
        fun dispatchState(state: Tunnel.State, errorMessage: String) {
            for (callback in callbacks) {
                callback.onStateChanged(state, errorMessage)
            }
        }

        /**
         * A new listener gets an immediate state with an empty message: the live tunnel's state,
         * or DOWN when there is no instance or no tunnel yet.
         */
        fun registerCallback(callback: VpnStatusCallback) {
            callbacks.add(callback)
            val state = instance?.let { service ->
                service.tunnel?.let { it.state } ?: Tunnel.State.DOWN
            } ?: Tunnel.State.DOWN
            callback.onStateChanged(state, "")
            // 2.5 seconds after registration a listener that is still registered hears the state
            // once more, so a tunnel that came up meanwhile is not missed.
            Handler(Looper.getMainLooper()).postDelayed({
                if (callbacks.contains(callback)) {
                    callback.onStateChanged(instance?.tunnel?.state ?: Tunnel.State.DOWN, "")
                }
            }, 2500L)
        }

        fun unregisterCallback(callback: VpnStatusCallback) {
            try {
                callbacks.remove(callback)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Order matters: the speed job is cancelled first, shutdownTunnel runs on IO, listeners
         * hear DOWN only after it returns, and stopServiceAfterShutdown then runs on Main.
         */
        suspend fun shutdownTunnelThenStopService(service: WireGuardVpnService) {
            service.speedMonitorJob?.cancel()
            withContext(Dispatchers.IO) {
                shutdownTunnel(service)
            }
            dispatchState(Tunnel.State.DOWN, "")
            withContext(Dispatchers.Main) {
                stopServiceAfterShutdown(service)
            }
        }

        /**
         * Uses 1024-based units and picks the largest unit that reaches one: 1536 gives 1.5 KB/s,
         * 2621440 gives 2.50 MB/s, 512 stays 512 B/s.
         */
        fun formatSpeed(bytesPerSec: Long): String {
            val kb = bytesPerSec / 1024.0
            val mb = kb / 1024.0
            return when {
                mb >= 1.0 -> "%.2f MB/s".format(mb)
                kb >= 1.0 -> "%.1f KB/s".format(kb)
                else -> "$bytesPerSec B/s"
            }
        }

        fun withDisallowedApps(config: Config, apps: Array<String>): Config {
            // The config is returned unchanged when there is nothing to exclude or the interface
            // already has included applications, so include and exclude lists are never both set.
            if (apps.size == 0 || config.`interface`.includedApplications.isNotEmpty()) return config
            return try {
                val iface = config.`interface`
                // Copies every interface field into a new builder, keeping existing exclusions and
                // appending the extra apps after them; included applications are known to be empty
                // here.
                val builder = Interface.Builder().apply {
                    setKeyPair(iface.keyPair)
                    addAddresses(iface.addresses)
                    addDnsServers(iface.dnsServers)
                    addDnsSearchDomains(iface.dnsSearchDomains)
                    excludeApplications(iface.excludedApplications)
                    excludeApplications(apps.toList())
                    // listenPort and mtu are Optionals and are copied only when present.
                    iface.listenPort.ifPresent { setListenPort(it) }
                    iface.mtu.ifPresent { setMtu(it) }
                }
                Config.Builder()
                    .setInterface(builder.build())
                    .apply {
                        // Peers are reused as they are; only the interface changes.
                        for (peer in config.peers) addPeer(peer)
                    }
                    .build()
            } catch (e: BadConfigException) {
                e.printStackTrace()
                // If the builder rejects the combined data, the original config is used, so the
                // tunnel can still start without the extra exclusions.
                config
            }
        }
    }

    /**
     * backend is created in onCreate, while tunnel and config are set by onStartCommand; all three
     * can only be written inside this class.
     */
    var backend: GoBackend? = null
        private set
    var tunnel: WgTunnel? = null
        private set
    var config: Config? = null
        private set

    /**
     * A SupervisorJob keeps one failing child, such as the tunnel start or the speed monitor, from
     * cancelling the other; cancelling it in onDestroy ends everything launched on scope.
     */
    private val supervisorJob = SupervisorJob()
    private val scope = CoroutineScope(supervisorJob + Dispatchers.Main.immediate)

    private var speedMonitorJob: Job? = null
    var lastRxBytes = 0L
    var lastTxBytes = 0L
    var lastSampleTime = 0L

    /**
     * Wall-clock end of the session in epoch millis; the refresh check treats zero or less as no
     * end set.
     */
    var sessionEndMillis = 0L
    private var sessionTimer: CountDownTimer? = null
    /**
     * Whole seconds left, shown in the notification; zero hides the "Time left" suffix.
     */
    private var remainingSeconds = 0

    private lateinit var preferences: SettingPreferences
    /**
     * Limits the four-minute refresh reminder to one per countdown; it is reset whenever the timer
     * is cancelled.
     */
    private var refreshNotificationShown = false

    override fun onCreate() {
        super.onCreate()
        instance = this

        Gson().let { gson ->
            preferences = SettingPreferences(applicationContext, gson)
        }
        backend = GoBackend(this)

        // Notification channels exist only from API 26 (O), so the channel is created and
        // registered only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VpnSystemUtils.doNothing()
            val channel = VpnSystemUtils.createVpnStatusChannel()
            getSystemService(NotificationManager::class.java)
                ?.createNotificationChannel(channel)
        }
    }

    /**
     * Cleanup runs before super.onDestroy: timers, the reminder and the speed job are cancelled
     * and listeners are told DOWN.
     */
    override fun onDestroy() {
        sessionTimer?.cancel()
        sessionTimer = null
        refreshNotificationShown = false
        VpnRefreshTimerNotification.cancelNotification(this)
        speedMonitorJob?.cancel()
        supervisorJob.cancel()
        instance = null
        dispatchState(Tunnel.State.DOWN, "")
        stopForeground(true)

        // preferences is lateinit; the check avoids an UninitializedPropertyAccessException if
        // onCreate never assigned it.
        if (::preferences.isInitialized) {
            preferences.clearWgSessionEnd()
        }

        // A fresh IO scope is needed because supervisorJob was cancelled above, and a launch on
        // scope would never run.
        CoroutineScope(Dispatchers.IO).launch {
            cleanupOnDestroy(this@WireGuardVpnService)
        }

        // When isPushAlways is set, VpnStatusService is started as this service goes away, through
        // the O+ helper or plain startService.
        if (SettingPreferences(applicationContext, Gson()).isPushAlways()) {
            val intent = Intent(this, VpnStatusService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VpnSystemUtils.startWireGuardService(this, intent)
            } else {
                startService(intent)
            }
        }

        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val tunnelName = intent?.getStringExtra("WG_NAME") ?: ""
        // startForeground is called before any early return, so every path has entered the
        // foreground state.
        startForeground(1001, buildNotification("Connecting...", "0 B/s", tunnelName))

        val configContent = intent?.getStringExtra("WG_CONFIG")
        // A missing config stops the service at once. This includes the null intent a sticky
        // restart delivers.
        if (configContent == null) {
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
            return START_NOT_STICKY
        }

        // The default is one hour. Seconds become millis, and any negative value becomes -1: 90
        // gives 90000, -5 gives -1.
        val timerDurationSec = intent.getLongExtra("TIMER_DURATION", 3600L)
        val timerDurationMs = timerDurationSec.let {
            if (it < 0L) -1L else it * 1000L
        }
        var disallowedApps = intent.getStringArrayExtra("DISALLOWED_APPS")
        // Without an intent list, the saved filtered apps are used; an empty array leaves the
        // config untouched.
        if (disallowedApps == null) {
            disallowedApps = preferences.getFilteredApps().getApps().toTypedArray()
        }

        // The tunnel starts as DOWN and carries the intent's name, which is empty if absent.
        val newTunnel = WgTunnel().apply {
            name = "wgpreconf"
            state = Tunnel.State.DOWN
            name = tunnelName
        }

        // Any parse or rewrite failure leaves config null, which skips the tunnel start and stops
        // the service below.
        config = try {
            val rawConfig = Config.parse(
                BufferedReader(StringReader(configContent))
            )
            withDisallowedApps(rawConfig, disallowedApps)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        tunnel = newTunnel

        if (config != null) {
            scope.launch(Dispatchers.IO) {
                startTunnelWithTimer(timerDurationMs, this@WireGuardVpnService)
            }
        }

        // Cancels the monitor from an earlier start command, so repeated starts keep a single
        // speed job.
        speedMonitorJob?.cancel()
        speedMonitorJob = scope.launch(Dispatchers.Default) {
            monitorSpeed(this@WireGuardVpnService)
        }

        // START_STICKY lets the system recreate the service after it is killed, and the
        // null-config check above handles the resulting null intent.
        return if (config == null) {
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
            START_NOT_STICKY
        } else {
            START_STICKY
        }
    }

    /**
     * Formats remainingSeconds for the status line: 3725 gives "1:02:05", 125 gives "02:05", and
     * zero adds no suffix.
     */
    fun buildNotification(status: String, speed: String, name: String?): Notification {
        val totalSeconds = remainingSeconds
        val hours = totalSeconds / 3600
        val mins = (totalSeconds % 3600) / 60
        val secs = totalSeconds % 60
        val timeStr = if (hours > 0) {
            String.format("%d:%02d:%02d", hours, mins, secs)
        } else {
            String.format("%02d:%02d", mins, secs)
        }
        val suffix = if (remainingSeconds != 0) " Time left: $timeStr" else ""
        val statusText = status + suffix

        // The title falls back from the passed name to the tunnel's name, then to an empty string.
        val displayName = name ?: tunnel?.let { it.name.toString() } ?: ""

        val builder = NotificationCompat.Builder(this, "vpn_status").apply {
            setContentTitle(displayName)
            setContentInfo(speed)
            setContentText(statusText)
            setSmallIcon(R.drawable.ic_wgc_nofification)
            setOngoing(true)
            val openIntent = Intent(this@WireGuardVpnService, NavigationActivity::class.java)
            // FLAG_IMMUTABLE is required for PendingIntents on API 31 and later;
            // FLAG_CANCEL_CURRENT replaces any earlier intent with request code 1.
            setContentIntent(
                PendingIntent.getActivity(
                    this@WireGuardVpnService,
                    1,
                    openIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            // The Disconnect action broadcasts an explicit intent to DisconnectReceiver.
            addAction(
                0,
                "Disconnect",
                android.app.PendingIntent.getBroadcast(
                    this@WireGuardVpnService,
                    0,
                    Intent(this@WireGuardVpnService, DisconnectReceiver::class.java),
                    android.app.PendingIntent.FLAG_UPDATE_CURRENT or android.app.PendingIntent.FLAG_IMMUTABLE
                )
            )
        }
        return builder.build()
    }

    /**
     * Called from both timer callbacks and from scheduleSessionTimer when no time remains. It
     * clears the timer, the reminder and the stored end, then hands off to handleSessionExpired on
     * a new IO scope.
     */
    fun onSessionExpired() {
        sessionTimer?.cancel()
        sessionTimer = null
        refreshNotificationShown = false
        VpnRefreshTimerNotification.cancelNotification(this)
        preferences.clearWgSessionEnd()
        CoroutineScope(Dispatchers.IO).launch {
            handleSessionExpired(this@WireGuardVpnService)
        }
    }

    /**
     * Passes three values with their keys to preferences.prefs: the millis left, clamped at zero;
     * the current time; and the session end.
     */
    fun persistSessionState() {
        var leftTimeMs = sessionEndMillis - System.currentTimeMillis()
        if (leftTimeMs < 0L) leftTimeMs = 0L
        preferences.prefs.edit().putLong("key_left_time", leftTimeMs)
            .putLong("key_time_save_time", System.currentTimeMillis())
            .putLong("key_wg_session_end_ms", sessionEndMillis).apply()
    }

    /**
     * Replaces any running timer. An end time already past, or zero, makes timeoutMs clamp to 0,
     * so the session expires at once instead of a timer starting.
     */
    fun scheduleSessionTimer() {
        sessionTimer?.cancel()
        sessionTimer = null

        var timeoutMs = sessionEndMillis - System.currentTimeMillis()
        if (timeoutMs < 0L) timeoutMs = 0L
        if (timeoutMs == 0L) {
            onSessionExpired()
            return
        }

        val remaining = sessionEndMillis - System.currentTimeMillis()
        // Rounds down to whole seconds: 90500 ms left gives 90.
        remainingSeconds = ((if (remaining >= 0L) remaining else 0L) / 1000).toInt()
        persistSessionState()
        val currentSec = remainingSeconds
        for (cb in callbacks) {
            cb.onTimeLeft(currentSec)
        }

        // Ticks every second. Each tick recomputes the time left from the wall clock and
        // sessionEndMillis rather than from millis, and expires as soon as the end has passed.
        val timer = object : CountDownTimer(timeoutMs, 1000) {
            override fun onTick(millis: Long) {
                val svc = this@WireGuardVpnService
                val left = svc.sessionEndMillis - System.currentTimeMillis()
                if (left <= 0L) {
                    cancel()
                    svc.onSessionExpired()
                    return
                }
                val newLeft = svc.sessionEndMillis - System.currentTimeMillis()
                svc.remainingSeconds = ((if (newLeft < 0L) 0L else newLeft) / 1000).toInt()
                svc.persistSessionState()
                val sec = svc.remainingSeconds
                for (cb in callbacks) {
                    cb.onTimeLeft(sec)
                }
                // Show the refresh reminder once when about four minutes remain
                val endTime = svc.sessionEndMillis
                // Integer division floors to whole minutes, so the test holds while 4:00 to 4:59
                // remain; the flag and the user setting limit it to one reminder.
                if (endTime > 0L &&
                    (endTime - System.currentTimeMillis()) / (60 * 1000) == 4L &&
                    !svc.refreshNotificationShown &&
                    VpnRefreshTimerNotification.isDisconnectNotifyEnabled(svc)
                ) {
                    VpnRefreshTimerNotification.showRefreshTimerNotification(svc)
                    svc.refreshNotificationShown = true
                }
            }

            override fun onFinish() {
                // Covers the case where the last tick came just before the end time.
                onSessionExpired()
            }
        }
        timer.start()
        // The reference is kept so later calls and onDestroy can cancel this countdown.
        sessionTimer = timer
    }
}
