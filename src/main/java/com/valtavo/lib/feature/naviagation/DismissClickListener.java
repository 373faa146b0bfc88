/*
 * Dismisses the dialog it was clicked in, whichever button was pressed.
 */
package com.valtavo.lib.feature.naviagation;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public DismissClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
