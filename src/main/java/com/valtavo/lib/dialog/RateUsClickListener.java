/*
 * A single click listener class that dispatches to one of four static RateUsDialog handlers,
 * chosen by the action code fixed at construction.
 */
package com.valtavo.lib.dialog;

import android.view.View;

public final class RateUsClickListener implements View.OnClickListener {
    public final int action;
    public final RateUsDialog dialog;

    public RateUsClickListener(RateUsDialog rateUsDialog, int i) {
        this.action = i;
        this.dialog = rateUsDialog;
    }

    @Override
    public final void onClick(View view) {
        // 0 rates, 1 defers, 2 opens feedback. Every other value, such as 3 or 7, closes.
        switch (this.action) {
            case 0:
                RateUsDialog.onRateClick(this.dialog, view);
                return;
            case 1:
                RateUsDialog.onLaterClick(this.dialog, view);
                return;
            case 2:
                RateUsDialog.onFeedbackClick(this.dialog, view);
                return;
            default:
                RateUsDialog.onCloseClick(this.dialog, view);
                return;
        }
    }
}
