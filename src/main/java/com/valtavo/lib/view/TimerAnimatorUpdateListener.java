package com.valtavo.lib.view;

import android.animation.ValueAnimator;

/**
 * Forwards each animation frame to setAngleFromPosition(angle, value, false). The kinds differ only in how
 * the view is reached.
 */
public final class TimerAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    // 0: target is a CircleTimerView.OvershootEndListener, otherwise the CircleTimerView itself
    public final int kind;
    public final Object target;
    public final float angle;

    public TimerAnimatorUpdateListener(float angle, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.angle = angle;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // A kind that doesn't match the target's class throws ClassCastException on the first
        // frame.
        switch (this.kind) {
            case 0: {
                CircleTimerView.OvershootEndListener listener = (CircleTimerView.OvershootEndListener) this.target;
                float value = (Float) valueAnimator.getAnimatedValue();
                listener.owner.setAngleFromPosition(this.angle, value, false);
                return;
            }
            default: {
                ((CircleTimerView) this.target).setAngleFromPosition(this.angle, (Float) valueAnimator.getAnimatedValue(), false);
                return;
            }
        }
    }
}
