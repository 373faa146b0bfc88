package com.valtavo.lib.troubleshooting

import callbacks.RetryTask

import com.valtavo.lib.dialog.DiagnosticFailedRetryableDialog

class ConnectionDiagnosticManagerShowFailedRetryableDialogClosure1x1(
    private val manager: ConnectionDiagnosticManager
) : DiagnosticFailedRetryableDialog.Listener {

    override fun onPrimaryAction() {
        this.manager.retryRequested = true
        // Taps that arrive while a retry is already queued only set retryRequested; they do not
        // start a second task.
        if (manager.retryInProgress.compareAndSet(false, true)) {
            manager.executor.execute(RetryTask(manager, 1))
        }
    }

    override fun onRestartApp() {
        ConnectionDiagnosticManager.restartApp(manager)
    }

    override fun onDismissed() {
        this.manager.processingDialog = null
    }
}
