/*
 * Runs a foreground service that polls the network interfaces every five seconds through exact
 * alarms aimed back at itself. Each onStartCommand rebuilds the package-specific channelId and
 * checkAction and posts the ongoing notification. It then checks the interfaces when the intent
 * carries checkAction, or otherwise just schedules the first check. A check that finds tun, tun0
 * or pptp up stops the service, and the next alarm is scheduled in every case. onDestroy cancels
 * the pending alarm by rebuilding the same PendingIntent. START_STICKY means a restart with a null
 * intent goes straight to scheduling.
 */
package com.valtavo.lib.status

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import app.text.StringUtils
import com.valtavo.lib.R
import com.valtavo.lib.VpnSystemUtils
import com.valtavo.lib.feature.naviagation.NavigationActivity
import com.valtavo.lib.feature.splash.SplashActivity
import java.net.NetworkInterface

/**
 * Foreground service that checks every 5 seconds whether a tun/pptp interface is up
 * and stops itself once one is found.
 */
class VpnStatusService : Service() {

    /**
     * onStartCommand replaces these defaults. Before that, checkAction lacks the package name, so
     * a PendingIntent built from it matches no scheduled alarm.
     */
    var channelId = "StatusChannel"
    var checkAction = "StatusChannel.ACTION_CHECK_VPN_STATUS"

    @SuppressLint("NewApi")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Determine Action Name
        channelId = StringUtils.concatBuilderTwo("StatusChannel", applicationContext.packageName)
        // This must run before scheduleStatusCheck, which puts checkAction on the alarm intent;
        // incoming intents are compared with this same value.
        checkAction = StringUtils.concatBuilderThree("StatusChannel", applicationContext.packageName, ".ACTION_CHECK_VPN_STATUS")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VpnSystemUtils.doNothing()
            val channel = VpnSystemUtils.createStatusServiceChannel(channelId)
            val manager = getSystemService(NotificationManager::class.java)
            manager!!.createNotificationChannel(channel)
        }

        // The notification is rebuilt and posted again on every start, including each alarm, and
        // setSilent keeps these repeated posts quiet.
        val builder = NotificationCompat.Builder(this, channelId)
            .setContentTitle(getString(R.string.tun_vpn_run, getString(R.string.app_name)))
            .setContentText(getString(R.string.tun_vpn_touch_desc))
            .setOngoing(true)
            .setColorized(true)
            .setSilent(true)
            .setColor(getColor(R.color.vpn_connected))
            
        // With NEW_TASK, CLEAR_TOP reuses a SplashActivity already in the task instead of stacking
        // another one.
        val notIntent = Intent(applicationContext, SplashActivity::class.java)
        notIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val clickIntent = PendingIntent.getActivity(
            applicationContext, 1, notIntent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        builder.setContentIntent(clickIntent)

        builder.addAction(
            0, getString(R.string.status_service_escape_anyway),
            PendingIntent.getActivity(
                applicationContext, 1,
                Intent(applicationContext, NavigationActivity::class.java).apply {
                    // The action tells NavigationActivity what was requested, and it also makes
                    // this intent differ from the SplashActivity content intent of request code 1.
                    action = "action_connect_last_notification"
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                },
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        )

        // Request code 2: an equal intent under code 1 would cancel the content intent above.
        builder.addAction(
            0, getString(R.string.status_service_disconnect),
            PendingIntent.getActivity(
                applicationContext, 2,
                Intent(applicationContext, SplashActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                },
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        )

        builder.setSmallIcon(R.drawable.ic_notif)

        val notification = builder.build()
        // A failure to go foreground is only logged, and the status check below still runs.
        try {
            // From API 34 the foreground start names the service type the manifest declares; below
            // that, startForeground is called with id 1235 alone.
            if (Build.VERSION.SDK_INT >= 34) {
                startForeground(1235, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST)
            } else {
                startForeground(1235, notification)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Check Status Logic
        if (intent != null && intent.action == checkAction) {
            var stopService = false
            
            // Collect names of interfaces that are up
            val tunDevices = ArrayList<String>()
            // Enumeration errors are swallowed and leave the list empty, which counts as no VPN
            // and keeps the polling going.
            try {
                NetworkInterface.getNetworkInterfaces().toList().forEach { networkInterface ->
                    if (networkInterface.isUp) {
                        tunDevices.add(networkInterface.name)
                    }
                }
            } catch (e: Exception) {}
            
            // Names must match exactly, so tun1 or ppp0 do not count. Example: lo, wlan0 and tun0
            // up makes the check active and calls stopSelf.
            val isVpnActive = tunDevices.contains("tun") || tunDevices.contains("tun0") || tunDevices.contains("pptp")

            if (isVpnActive) {
                stopService = true
            }

            if (stopService) {
                // stopSelf does not return early, so scheduleStatusCheck still sets an alarm;
                // onDestroy then cancels the matching alarm once the stop completes.
                stopSelf()
            }
            
            // Schedule next check
            scheduleStatusCheck()
        } else {
             scheduleStatusCheck()
        }

        // After the system kills the service it recreates it and calls onStartCommand with a null
        // intent, which takes the scheduling branch.
        return START_STICKY
    }

    fun scheduleStatusCheck() {
        val am = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(this, VpnStatusService::class.java).apply {
            action = checkAction
        }
        // Request code 0 and the same action give an equal PendingIntent on every call, so each
        // new alarm replaces the previous one instead of adding to it.
        val pi = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        try {
            // AllowWhileIdle lets the wakeup fire during Doze. If scheduling throws, for example
            // because exact alarms are not permitted, the error is only logged and no further
            // check happens.
            am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 5000, pi) // 5 sec elapsed
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The service is started only, and binding returns no binder.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        val am = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(this, VpnStatusService::class.java).apply {
            action = checkAction
        }
        // This must equal the PendingIntent from scheduleStatusCheck (same class, action and
        // request code) for cancel to find the alarm.
        val pi = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        am.cancel(pi)
    }
}
