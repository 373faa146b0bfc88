package com.valtavo.lib.feature.naviagation;

import android.content.DialogInterface;
import android.os.Handler;

/**
 * Used for bottom sheet dialogs; the 100 ms delay lets the sheet be laid out before it is
 * expanded.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public DialogShowListener() {
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // Expands the bottom sheet shortly after it is shown
        new Handler().postDelayed(new DelayedActionRunnable(0, dialog), 100L);

    }
}
