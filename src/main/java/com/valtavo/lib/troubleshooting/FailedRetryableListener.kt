/*
 * Links the retry dialog to ConnectionDiagnosticManager: retry queues a RetryTask on the manager's
 * executor, restart relaunches the app, and dismissal drops the dialog reference.
 */
package com.valtavo.lib.troubleshooting

import app.diagnostics.RetryTask
import com.valtavo.lib.dialog.DiagnosticFailedRetryableDialog

class FailedRetryableListener(
    val manager: ConnectionDiagnosticManager
) : DiagnosticFailedRetryableDialog.Listener {

    override fun onPrimaryAction() {
        // Set before the guard, so even a tap during a running retry makes the next empty result
        // TOTAL_FAILURE.
        manager.retryAllowed = true
        // compareAndSet lets only one retry be queued while running is true.
        if (!manager.running.compareAndSet(false, true)) return
        manager.executor.execute(RetryTask(manager, 1))
    }

    override fun onRestartApp() {
        ConnectionDiagnosticManager.restartApp(manager)
    }

    override fun onDismissed() {
        // Clearing the reference keeps dismissProcessingDialog from acting on a dialog that is
        // already gone.
        manager.progressDialog = null
    }
}
