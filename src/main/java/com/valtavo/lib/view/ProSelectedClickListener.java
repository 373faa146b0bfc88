/*
 * Sends a click on one of the ProSelectedDialog's buttons to its matching handler, chosen by the
 * index given at construction.
 */
package com.valtavo.lib.view;

import android.view.View;

public final class ProSelectedClickListener implements View.OnClickListener {
    public final int index;
    public final ProSelectedDialog dialog;

    public ProSelectedClickListener(ProSelectedDialog proSelectedDialog, int index) {
        this.index = index;
        this.dialog = proSelectedDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                this.dialog.onRewardRequested();
                return;
            case 1:
                this.dialog.onRemoveAds();
                return;
            // Index 2 dismisses the dialog first, then runs the same onCancelled path that a
            // cancel uses.
            case 2:
                this.dialog.dismiss();
                this.dialog.onCancelled();
                return;
            // Any index other than 0, 1 or 2 opens the link.
            default:
                this.dialog.onOpenLink();
                return;
        }
    }
}
