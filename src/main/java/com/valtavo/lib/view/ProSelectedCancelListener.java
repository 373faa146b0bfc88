/*
 * Passes a dialog cancel event on to the ProSelectedDialog's onCancelled handler.
 */
package com.valtavo.lib.view;

import android.content.DialogInterface;

public final class ProSelectedCancelListener implements DialogInterface.OnCancelListener {
    public final ProSelectedDialog dialog;

    public ProSelectedCancelListener(ProSelectedDialog proSelectedDialog) {
        this.dialog = proSelectedDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.dialog.onCancelled();
    }
}
