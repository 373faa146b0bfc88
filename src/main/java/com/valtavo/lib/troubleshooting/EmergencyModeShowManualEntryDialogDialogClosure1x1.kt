/*
 * Handles the emergency-mode manual-entry dialog's callbacks. A non-blank submission turns
 * emergency mode on in shared prefs, logs an analytics event and posts e to the main looper with
 * the parsed config value. Report, restart and dismissal instead finish manual entry and show the
 * next dialog. The manualEntrySubmitted flag links submit to the later dismissal.
 */
package com.valtavo.lib.troubleshooting

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import androidx.work.e

import com.valtavo.lib.R
import com.valtavo.lib.analytics.FirebaseAnalyticsHelper
import com.valtavo.lib.dialog.EmergencyModeManualEntryDialog
import com.valtavo.lib.util.SharedPrefs

class EmergencyModeShowManualEntryDialogDialogClosure1x1(
    private val emergencyMode: EmergencyMode,
    private val activity: Activity,
    private val dialog: EmergencyModeManualEntryDialog,
    private val fragmentManager: FragmentManager,
    private val resultLauncher: ActivityResultLauncher<*>
) : EmergencyModeManualEntryDialog.Listener {

    override fun onSubmit(input: String) {
        // Whitespace-only input counts as blank, so "  " shows the invalid-config error.
        if (input.isBlank()) {
            emergencyMode.errorMessage = activity.getString(R.string.msg_error_invalid_config_string)
            dialog.showError(emergencyMode.errorMessage, input)
        } else {
            SharedPrefs.setEmergencyMode(true, activity.applicationContext)
            emergencyMode.manualEntrySubmitted = true
            // When parseConfig yields null, the raw input string is passed on unchanged.
            val url = EmergencyMode.parseConfig(input) ?: input
            val bundle = Bundle()
            bundle.putLong("success", 1L)
            FirebaseAnalyticsHelper.logEvent(bundle, "emergency_activated")
            Handler(Looper.getMainLooper()).post(e(emergencyMode, activity, fragmentManager, url, resultLauncher))
        }
    }

    override fun onSendReport(message: String?) {
        message?.let { str ->
            str.take(200)
        }
        emergencyMode.manualEntrySubmitted = false
        emergencyMode.finishManualEntry(activity)
        emergencyMode.showNextDialog(fragmentManager)
    }

    override fun onRestartApp() {
        emergencyMode.manualEntrySubmitted = false
        emergencyMode.finishManualEntry(activity)
        emergencyMode.showNextDialog(fragmentManager)
    }

    override fun onDismissed() {
        // A dismissal that follows a successful submit skips finishing, because onSubmit already
        // set the flag. Resetting it afterwards lets the next dismissal finish normally.
        if (!emergencyMode.manualEntrySubmitted) {
            emergencyMode.finishManualEntry(activity)
            emergencyMode.showNextDialog(fragmentManager)
        }
        emergencyMode.manualEntrySubmitted = false
    }
}
