package com.valtavo.lib.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * The "discard" action of the refresh-timer notice: action buttons leave a notification up, so
 * this removes it.
 */
class VpnRefreshTimerDismissReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        VpnRefreshTimerNotification.cancelNotification(context)
    }
}
