/*
 * Closes the dialog when a button is pressed. Both action values follow the same path: each reads
 * a fragment TAG into a local and then dismisses, so the value never changes the outcome.
 */
package com.valtavo.lib.feature.dashboard;

import android.content.DialogInterface;

import com.valtavo.lib.feature.settings.SettingFragment;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int action;

    public DialogDismissListener(int i) {
        this.action = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {
            case 0: {
                dialogInterface.dismiss();
                return;
            }
            default: {
                dialogInterface.dismiss();
            }
        }
    }
}
