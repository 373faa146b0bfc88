package com.valtavo.lib.troubleshooting

import callbacks.RetryTask

import com.valtavo.lib.dialog.DiagnosticFailedRetryableDialog

class ConnectionDiagnosticManagerShowFailedRetryableDialogClosure1x1(
    private val manager: ConnectionDiagnosticManager
) : DiagnosticFailedRetryableDialog.Listener {

    override fun onPrimaryAction() {
        this.manager.retryAllowed = true
        // Taps that arrive while a retry is already queued only set retryAllowed; they do not
        // start a second task.
        if (manager.running.compareAndSet(false, true)) {
            manager.executor.execute(RetryTask(manager, 1))
        }
    }

    override fun onRestartApp() {
        ConnectionDiagnosticManager.restartApp(manager)
    }

    override fun onDismissed() {
        this.manager.progressDialog = null
    }
}
