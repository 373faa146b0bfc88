package com.valtavo.lib.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.valtavo.lib.App;

/**
 * Final step after the settle animation.
 */
class CircleTimerView$1$1 extends AnimatorListenerAdapter {
    public final CircleTimerView$1 parent;

    public CircleTimerView$1$1(CircleTimerView$1 parent) {
        this.parent = parent;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        CircleTimerView owner = parent.owner;
        // The listener is notified only while the timer is enabled, and it sees the old
        // startAngle.
        if (App.timerEnabled) {
            CircleTimerView.OnePlusAnimator listener = owner.animationCallback;
            if (listener != null) {
                listener.onAnimationFinished();
            }
        }
        // The settled angle becomes the origin for the next animated jump.
        parent.owner.startAngle = parent.targetAngle;
    }
}
