/*
 * Draws a circular timer ring: a full background ring, a gradient progress arc whose end stays
 * pinned to the top of the circle, an optional small highlight cap, and an inner ring.
 * configurePaints has to run first so that the strokes are sized from screen density.
 * setAngleFromPosition and setStartAngle turn an angle into sweepStart and sweepAngle, either at
 * once or through value animators, and onDraw reads those two fields. The gradient shaders are
 * rebuilt only when isNearlyComplete changes, and shaderSwapped tracks that value. A registered
 * OnePlusAnimator is told when a completing animation ends.
 */
package com.valtavo.lib.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.valtavo.lib.App;
import com.valtavo.lib.R;

public class CircleTimerView extends View {
    public static final int DEFAULT_FLAG = 0;
    public final Paint progressPaint = new Paint(1);
    public final Paint highlightPaint = new Paint(1);
    public final Paint backgroundPaint;
    public final int innerCircleColor;
    public final int backgroundColor;
    public final Paint innerCirclePaint;
    public final int gradientEndColor;
    public final int gradientThirdColor;
    public final int gradientSecondColor;
    public final int gradientStartColor;

    // Current sweep angle
    // 270 - maxAngle
    public float sweepAngle;
    // 0 - 90 start from top of the clock
    public float sweepStart;
    /**
     * Fixed at 360 in the constructor; setStartAngle uses it to scale durations, and
     * setAngleFromPosition to place the arc.
     */
    public float maxAngle;

    /**
     * Last angle given to setStartAngle; a repeated nonzero value is skipped, and the size of the
     * jump from it decides whether to animate.
     */
    public float startAngle;
    /**
     * These bounds are created lazily on the first onDraw from the size at that moment and are
     * never rebuilt afterwards.
     */
    public RectF progressBounds;
    public RectF highlightBounds;
    public RectF backgroundBounds;
    public RectF innerBounds;
    public OnePlusAnimator animationCallback;
    public float strokeWidth;
    public float strokeDp;
    /**
     * The isNearlyComplete value that the current shaders were built for.
     */
    public boolean shaderSwapped;

    /**
     * Starts as an empty arc at the top (270 degrees is twelve o'clock in canvas angles); colours
     * are read once here, and strokes stay unset until configurePaints runs.
     */
    public CircleTimerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        new Handler();
        progressBounds = null;
        sweepStart = 270f;
        sweepAngle = 0f;
        maxAngle = 360f;
        startAngle = 0f;
        highlightBounds = null;
        innerBounds = null;
        strokeDp = 15f;
        backgroundBounds = null;
        shaderSwapped = false;

        gradientEndColor = this.getResources().getColor(R.color.gradient_end_color);
        gradientThirdColor = this.getResources().getColor(R.color.gradient_third_color);
        gradientSecondColor = this.getResources().getColor(R.color.gradient_second_color);
        gradientStartColor = this.getResources().getColor(R.color.gradient_start_color);
        backgroundColor = this.getResources().getColor(R.color.background_color);
        innerCircleColor = this.getResources().getColor(R.color.inner_circle_color);
        backgroundPaint = new Paint(1);
        innerCirclePaint = new Paint(1);
    }

    /**
     * strokeWidth stays 0 until this runs; the TV override must come before the multiplication.
     * Example: density 2.0 and 15dp give 30px, so the background, progress and highlight strokes
     * are 60px and the inner ring is 30px.
     */
    public final void configurePaints() {
        if (App.isTelevision()) {
            strokeDp = 20f;
        }
        final Resources resources = getResources();
        final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        strokeWidth = strokeDp * displayMetrics.density;
        // Paint style
        innerCirclePaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStyle(Paint.Style.STROKE);
        // Stroke width
        innerCirclePaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeWidth(strokeWidth * 2);
        progressPaint.setStrokeWidth(strokeWidth * 2);
        highlightPaint.setStrokeWidth(strokeWidth * 2);
        // Inner circle color
        innerCirclePaint.setColor(innerCircleColor);
        backgroundPaint.setColor(backgroundColor);
        // Inner circle shape
        innerCirclePaint.setPathEffect(new CornerPathEffect(50));
        // Outer circle / progress
        progressPaint.setPathEffect(new CornerPathEffect(50));
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        highlightPaint.setPathEffect(new CornerPathEffect(50));
        highlightPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * True for an empty ring or one of at least 350 degrees; onDraw re-rotates the gradient when
     * this flips.
     */
    public final boolean isNearlyComplete() {
        return sweepAngle == 0f || sweepAngle >= 350;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    public final void setAngleFromPosition(final float x, final float y, final boolean swapAxes) {
        // Position updates are ignored while the global flag is off, but a swapAxes call always
        // goes through.
        if (!App.angleUpdatesEnabled && !swapAxes) {
            return;
        }
        float newAngle4;
        if (swapAxes) {
            // Both branches move from a start towards an end by the fraction y: the swapAxes branch
            // from x towards 360, the other from x towards maxAngle.
            newAngle4 = (360f - x) * y + x;
        } else {
            newAngle4 = (maxAngle - x) * y + x;
        }

        // Clamping to 25..357 keeps the sweep between 3 and 335 degrees, so this path never
        // empties or completes the ring.
        if (newAngle4 < 25f) {
            newAngle4 = 25f;
        }
        if (newAngle4 > 357f) {
            newAngle4 = 357f;
        }
        // Example: angle 30 gives start 300 and sweep 330, ending at 630 = 270; angle 120 gives
        // start 30 and sweep 240, also ending at 270.
        if (newAngle4 < 90f) {
            sweepStart = 270f + newAngle4;
        }
        if (newAngle4 >= 90f) {
            sweepStart = newAngle4 - 90f;
        }
        sweepAngle = 360f - newAngle4;
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth();
        final int height = getHeight();
        // Setup drawing bounds
        final float offset = (float) (strokeWidth * 1.5);
        if (progressBounds == null) {
            progressBounds = new RectF(offset, offset, width - offset, height - offset);
            highlightBounds = new RectF(offset, offset, width - offset, height - offset);
        }

        final Shader shader = progressPaint.getShader();
        // Setup gradient, Update gradient mask
        if (shader == null || shaderSwapped != isNearlyComplete()) {
            final int[] stepGradients = new int[]{gradientStartColor, gradientSecondColor, gradientThirdColor, gradientEndColor};
            // Both centre coordinates come from the measured height, which assumes a square view.
            final Shader temporaryShader = new SweepGradient(getMeasuredHeight() / 2, getMeasuredHeight() / 2, stepGradients, new float[]{0, 0.33f, 0.66f, 1f});
            // Uses rotation 270 when nearly complete and 281 otherwise; the assignment also
            // records shaderSwapped for the check above.
            final int rotation = !(shaderSwapped = isNearlyComplete()) ? 281 : 270;
            final Matrix matrix = new Matrix();
            matrix.preRotate(rotation, getMeasuredHeight() / 2, getMeasuredHeight() / 2);
            temporaryShader.setLocalMatrix(matrix);
            progressPaint.setShader(temporaryShader);

            // The highlight uses the colours in reverse with a fixed 282-degree rotation, rebuilt
            // together with the progress shader.
            final int[] stepGradients1 = new int[]{gradientEndColor, gradientThirdColor, gradientSecondColor, gradientStartColor};
            final Shader temporaryShader1 = new SweepGradient(getMeasuredHeight() / 2, getMeasuredHeight() / 2, stepGradients1, new float[]{0, 0.33f, 0.66f, 1f});
            shaderSwapped = isNearlyComplete();
            final Matrix matrix1 = new Matrix();
            matrix1.preRotate(282, getMeasuredHeight() / 2, getMeasuredHeight() / 2);
            temporaryShader1.setLocalMatrix(matrix1);
            highlightPaint.setShader(temporaryShader1);
        }
        if (innerBounds == null) {
            // The inner ring is centred two widths in with a one-width stroke, so it covers 1.5 to
            // 2.5 widths, the inner half of the progress band; it is drawn last, so it paints over
            // that half.
            final float strokeWidthOffset = strokeWidth * 2;
            innerBounds = new RectF(strokeWidthOffset, strokeWidthOffset, width - strokeWidthOffset, height - strokeWidthOffset);
        }
        if (backgroundBounds == null) {
            backgroundBounds = new RectF(offset, offset, width - offset, height - offset);
        }
        // Clamp the sweep just below a full circle
        if (sweepAngle > 330 && sweepAngle < 359) {
            // This writes to the field: 345 becomes 330, while 359 and 360 are kept, so the
            // highlight below is drawn only at 359 or more.
            sweepAngle = 330f;
        }
        // Draw background
        canvas.drawArc(backgroundBounds, 0, 360, false, backgroundPaint);
        // Draw progress
        canvas.drawArc(progressBounds, sweepStart, sweepAngle, false, progressPaint);
        // Draw highlight on top of progress
        if (sweepAngle > 350) {
            // A half-degree arc at the top with a round cap leaves a dot where the arc ends.
            canvas.drawArc(highlightBounds, 270, 0.5f, false, highlightPaint);
        }
        // Draw inner circle with offset
        canvas.drawArc(innerBounds, 0, 360, false, innerCirclePaint);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int minimum = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // Keep the view a perfect circle
        setMeasuredDimension(minimum, minimum);
    }

    /**
     * Set callback for animation end event
     */
    public void setOnePlusAnimator(final OnePlusAnimator onePlusAnimator) {
        // Only one callback is held; a new one replaces the old, and null stops notifications.
        this.animationCallback = onePlusAnimator;
    }

    public interface OnePlusAnimator {
        void onAnimationFinished();
    }

    /**
     * Handle view progress
     */
    public void setStartAngle(final float newAngle) {
        // A repeated nonzero angle is ignored, but 0 is always processed again.
        if (startAngle == newAngle && newAngle != 0.0f) {
            return;
        }
        final float angle = Math.abs(startAngle - newAngle);
        // Only jumps larger than 10 degrees to a target strictly between 0 and 350 are animated.
        if (angle > 10f && newAngle < 350 && newAngle > 0f) {
            final float angleRemainder;
            // Targets under 35 get no overshoot; otherwise the overshoot is 30/(360-newAngle), for
            // example 0.167 for 180 and 0.5 for 300.
            if (newAngle < 35f) {
                angleRemainder = 0.0f;
            } else {
                angleRemainder = 30f / (360f - newAngle);
            }

            float factor = 1f;
            // With maxAngle 360 and newAngle 180, diff is 180, giving factor 1.5 and 1950ms; a
            // diff under 90 keeps 1300ms.
            final float diff = maxAngle - newAngle;
            if (diff < 90f) {
                factor = 1f;
            } else if (diff < 180f) {
                factor = 1.3f;
            } else if (diff < 270f) {
                factor = 1.5f;
            } else if (diff < 360f) {
                factor = 1.7f;
            }

            // The first phase runs from 1 to -angleRemainder, handing frames to
            // TimerAnimatorUpdateListener with newAngle and 1; the second phase starts only when
            // this one ends.
            final ValueAnimator va = ValueAnimator.ofFloat(1.0f, -angleRemainder).setDuration((int) (1300f * factor));
            va.addUpdateListener(new TimerAnimatorUpdateListener(newAngle, 1, this));
            va.addListener(new AnimatorListenerAdapter() {
                public final void onAnimationEnd(final Animator animator) {
                    // The second phase takes 380ms to go from -angleRemainder back to 0, so the
                    // arc settles from its overshoot back on newAngle.
                    final ValueAnimator va2 = ValueAnimator.ofFloat(-angleRemainder, 0).setDuration(380);
                    va2.addUpdateListener(new TimerAnimatorUpdateListener(newAngle, 2, CircleTimerView.this));
                    // Call animation end event
                    va2.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            // Runs after both phases, when startAngle already holds newAngle from
                            // the assignment at the end of this method.
                            setStartAngle(newAngle);

                            // Notify the callback once the angle is back at zero
                            if (newAngle == 0f && animationCallback != null) {
                                animationCallback.onAnimationFinished();
                                // Set angle to 0
                                sweepStart = 270;
                                sweepAngle = 0;
                                // Set to current
                                startAngle = 0;
                            }
                        }
                    });
                    va2.start();
                }
            });
            va.start();
        } else {
            // Complete animation and call callback
            if (newAngle == 360f && sweepAngle != 0f && sweepAngle != 360f) {
                // Reaching 360 from a partial arc runs a 1000ms animation of the swapAxes branch,
                // then a 100ms animator with no update listener that only delays the callback.
                final float fromAngle = 360f - sweepAngle;
                final ValueAnimator va = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
                va.addUpdateListener(animation -> setAngleFromPosition(fromAngle, (Float) animation.getAnimatedValue(), true));
                // Call animation end event
                va.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        final ValueAnimator va2 = ValueAnimator.ofFloat(0f, 1f).setDuration(100);
                        va2.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(final Animator animator) {
                                if (animationCallback != null) {
                                    animationCallback.onAnimationFinished();
                                }
                            }
                        });

                        va2.start();
                    }
                });
                va.start();
            } else {
                // Same mapping as setAngleFromPosition, but invalidate must run on the UI thread.
                // Example: going from 0 to 5 is a jump of 5, so it is not animated and gives start
                // 275 and sweep 355.
                if (newAngle < 90) {
                    sweepStart = 270f + newAngle;
                }
                if (newAngle >= 90f) {
                    sweepStart = newAngle - 90f;
                }
                startAngle = newAngle;
                sweepAngle = 360f - newAngle;
                invalidate();
            }
        }
        // Recorded before any animation finishes, so a repeat call with the same nonzero target
        // during the animation returns at the top.
        startAngle = newAngle;
    }

    /**
     * Second phase of an animated jump: eases from the overshoot back to the requested angle over 700
     * ms.
     */
    static class OvershootEndListener extends AnimatorListenerAdapter {
        public final float angleDelta;
        public final CircleTimerView owner;
        public final float targetAngle;

        public OvershootEndListener(CircleTimerView circleTimerView, float angleDelta, float targetAngle) {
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
                animator.addListener(new SettleEndListener(this));
                animator.start();
            }
        }

        /**
         * Final step after the settle animation.
         */
        static class SettleEndListener extends AnimatorListenerAdapter {
            public final OvershootEndListener parent;

            public SettleEndListener(OvershootEndListener parent) {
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
    }

    /**
     * Runs after the finishing animation.
     */
    static class ResetOnEndListener extends AnimatorListenerAdapter {
        public final CircleTimerView owner;

        public ResetOnEndListener(CircleTimerView circleTimerView) {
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
}
