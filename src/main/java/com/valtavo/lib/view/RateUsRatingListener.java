/*
 * Passes a RateUsDialog's first user-made rating to ou3 on a later message-loop turn and ignores
 * programmatic changes.
 */
package com.valtavo.lib.view;

import ads_mobile_sdk.ou3;

import android.widget.RatingBar;

public final class RateUsRatingListener implements RatingBar.OnRatingBarChangeListener {
    public final RateUsDialog dialog;

    public RateUsRatingListener(final RateUsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onRatingChanged(final RatingBar ratingBar, final float rating, final boolean fromUser) {
        final int flag = RateUsDialog.DEFAULT_FLAG;
        if (!fromUser) {
            return;
        }
        // Unregisters itself first, so further taps, even before the posted work runs, are not
        // handled again.
        ratingBar.setOnRatingBarChangeListener(null);
        // Handle the rating in a posted runnable instead of inside the callback
        ratingBar.post(new ou3(this.dialog, rating));
    }
}
