/*
 * A click listener that routes a view click to one of four static UnableToConnectServiceDialog
 * handlers, passing the dialog and view along. The handler is chosen by the action number, which
 * is fixed when the listener is built.
 */
package com.valtavo.lib.dialog;

import android.view.View;

public final class UnableToConnectClickListener implements View.OnClickListener {
    public final int action;
    public final UnableToConnectServiceDialog dialog;

    public UnableToConnectClickListener(UnableToConnectServiceDialog unableToConnectServiceDialog, int i) {
        this.action = i;
        this.dialog = unableToConnectServiceDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // 0 closes, 1 opens manual settings, 2 starts emergency mode. Any other number, such as 3
        // or 9, restarts.
        switch (this.action) {
            case 0:
                UnableToConnectServiceDialog.onCloseClick(this.dialog, view);
                return;
            case 1:
                UnableToConnectServiceDialog.onManualSettingsClick(this.dialog, view);
                return;
            case 2:
                UnableToConnectServiceDialog.onEmergencyModeClick(this.dialog, view);
                return;
            default:
                UnableToConnectServiceDialog.onRestartClick(this.dialog, view);
                return;
        }
    }
}
