package com.valtavo.lib.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Runs after the finishing animation.
 */
class CircleTimerView$2 extends AnimatorListenerAdapter {
    public final CircleTimerView owner;

    public CircleTimerView$2(CircleTimerView circleTimerView) {
        this.owner = circleTimerView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Restores the field defaults: an empty arc counts as finished, so the next draw rebuilds
        // the shaders.
        this.owner.sweepStart = 270f;
        this.owner.sweepAngle = 0;
        this.owner.startAngle = 360f;
        this.owner.invalidate();
    }
}
