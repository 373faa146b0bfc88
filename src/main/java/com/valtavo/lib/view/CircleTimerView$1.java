package com.valtavo.lib.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Second phase of an animated jump: eases from the overshoot back to the requested angle over 700
 * ms.
 */
class CircleTimerView$1 extends AnimatorListenerAdapter {
    public final float angleDelta;
    public final CircleTimerView owner;
    public final float targetAngle;

    public CircleTimerView$1(CircleTimerView circleTimerView, float angleDelta, float targetAngle) {
        this.owner = circleTimerView;
        this.angleDelta = angleDelta;
        this.targetAngle = targetAngle;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // With no overshoot (start below 35°) nothing follows. onAnimationFinished is not called and
        // targetAngle keeps its old value.
        if (this.angleDelta != 0.0f) {
            ValueAnimator animator = ValueAnimator.ofFloat(-this.angleDelta, 0.0f).setDuration(700L);
            animator.addUpdateListener(new TimerAnimatorUpdateListener(this.targetAngle, 0, this));
            animator.addListener(new CircleTimerView$1$1(this));
            animator.start();
        }
    }
}
