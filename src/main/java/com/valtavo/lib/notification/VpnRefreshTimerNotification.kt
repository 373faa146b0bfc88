/*
 * Posts and removes the notification for a finished refresh timer, and isDisconnectNotifyEnabled
 * decides whether such notices are wanted. The notification carries three PendingIntents. Tapping
 * the body or the yes action opens NavigationActivity with different actions, and discard sends a
 * broadcast to VpnRefreshTimerDismissReceiver. Posting and cancelling share
 * REFRESH_TIMER_NOTIFICATION_ID, so cancelNotification removes whatever
 * showRefreshTimerNotification last posted.
 */
package com.valtavo.lib.notification

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.valtavo.lib.R

/**
 * Shows notification when refresh timer ends.
 *
 * - Notification channel "temp_chanel"
 * - AutoCancel true
 */
object VpnRefreshTimerNotification {

    /**
     * A mode of 1 in Preferences always returns false; otherwise key_disconnect_notify decides,
     * and it defaults to true when it was never saved.
     */
    fun isDisconnectNotifyEnabled(context: Context): Boolean {
        val preferences = com.valtavo.lib.Preferences(context)
        if (preferences.getMode() == 1) return false
        
        // SettingPreferences is built with a new Gson only to reach its prefs, and the boolean is
        // read directly by key.
        val settingPreferences = com.valtavo.lib.SettingPreferences(context, com.google.gson.Gson())
        return settingPreferences.prefs.getBoolean("key_disconnect_notify", true)
    }

    @SuppressLint("MissingPermission")
    fun showRefreshTimerNotification(context: Context) {
        // Channels exist only from API 26; creating a channel again with an existing id does not
        // duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            com.valtavo.lib.VpnSystemUtils.doNothing()
            val channel = com.valtavo.lib.VpnSystemUtils.createRefreshChannel()
            val manager = context.getSystemService(android.app.NotificationManager::class.java)
            manager?.createNotificationChannel(channel)
        }

        // Intent for content click
        val contentIntent = Intent(context, com.valtavo.lib.feature.naviagation.NavigationActivity::class.java)
        // The different actions and request codes (1, 2, 0) keep the three PendingIntents from
        // matching each other, so FLAG_CANCEL_CURRENT on one never cancels another.
        contentIntent.action = "action_refresh_timer_notification"
        val contentPendingIntent = PendingIntent.getActivity(
            context, 1, contentIntent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // "YES" Action
        val yesIntent = Intent(context, com.valtavo.lib.feature.naviagation.NavigationActivity::class.java)
        yesIntent.action = "action_refresh_timer"
        val yesPendingIntent = PendingIntent.getActivity(
            context, 2, yesIntent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // "Discard" Action
        val discardIntent = Intent(context, VpnRefreshTimerDismissReceiver::class.java)
        val discardPendingIntent = PendingIntent.getBroadcast(
            context, 0, discardIntent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // On API 26 and above the notification appears only if a channel with exactly the id
        // temp_chanel exists. setAutoCancel removes it when the body is tapped, but the action
        // buttons do not dismiss it on their own.
        val builder = NotificationCompat.Builder(context, "temp_chanel")
            .setSmallIcon(R.drawable.ic_notif)
            .setContentTitle(context.getString(R.string.refresh_timer_finish_title))
            .setContentText(context.getString(R.string.refresh_timer_finish_desc))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(contentPendingIntent)
            .setDefaults(NotificationCompat.DEFAULT_SOUND)
            .setAutoCancel(true)
            .addAction(R.drawable.ic_refresh, context.getString(R.string.yes), yesPendingIntent)
            .addAction(R.drawable.ic_close, context.getString(R.string.discard), discardPendingIntent)

        val notification = builder.build()
        
        // Posting again with the same id replaces the earlier notification instead of adding a
        // second one.
        with(NotificationManagerCompat.from(context)) {
            notify(REFRESH_TIMER_NOTIFICATION_ID, notification)
        }
    }

    const val REFRESH_TIMER_NOTIFICATION_ID = 116

    /**
     * Cancelling when nothing is shown has no effect.
     */
    fun cancelNotification(context: Context) {
        with(NotificationManagerCompat.from(context)) {
            cancel(REFRESH_TIMER_NOTIFICATION_ID)
        }
    }
}
