/*
 * Bundles four small UI-thread tasks into one Runnable. The action code picks the behaviour, and
 * the target is cast to the matching type. The tasks are: clearing a finished speed test helper's
 * state, reporting a ping or server-list error to a callback, playing a brief scale-up on a text
 * view, or clearing the presenter's pending ping check and refreshing it on the view. Each action
 * code must be paired with a target of the right type, or run throws ClassCastException.
 */
package com.valtavo.lib.feature.vpndiagnostics;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

/**
 * Small runnables posted by the diagnostics screen; {@link #action} selects what is done with {@link #target}.
 */
public final class DiagnosticsRunnable implements Runnable {
    /**
     * 0 clears the helper, 1 reports a ping failure, 2 reports an empty server list and 3 animates
     * a text view. Every other value falls to the presenter case.
     */
    public final int action;
    public final Object target;

    public DiagnosticsRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        Object target = this.target;
        switch (action) {
            case 0:
                {
                    // The speed test worker has finished
                    SpeedTestHelper helper = (SpeedTestHelper) target;
                    // Dropping the worker reference and clearing isRunning lets the helper start
                    // another test.
                    helper.worker = null;
                    helper.isRunning = false;
                    return;
                }
            case 1:
                ((SpeedTestHelper.SpeedTestCallback) target).onError("Ping failed");
                return;
            case 2:
                ((SpeedTestServerFetcher.ServerFetchCallback) target).onError("No servers found");
                return;
            case 3:
                {
                    // Short "pop" animation on the text view
                    View view = (TextView) target;
                    // A view no longer in a window is left untouched, so a task that runs after
                    // the screen closes does nothing.
                    if (view.isAttachedToWindow()) {
                        // The pivot sits at 88% of the width and half the height, so the text
                        // grows from 97% back to full size mostly toward the left. It takes 280 ms
                        // and slows as it ends.
                        view.setPivotX(view.getWidth() * 0.88F);
                        view.setPivotY(view.getHeight() * 0.5F);
                        view.setScaleX(0.97F);
                        view.setScaleY(0.97F);
                        view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(280L)
                                .setInterpolator(new DecelerateInterpolator(1.4F)).start();
                    }
                    return;
                }
            default:
                {
                    VpnDiagnosticsPresenterImpl presenter = (VpnDiagnosticsPresenterImpl) target;
                    // Cleared before the view check, so the presenter stops holding this task even
                    // when no view is attached to refresh.
                    presenter.pendingPingCheck = null;
                    if (presenter.isViewAttached()) {
                        ((VpnDiagnosticsView) presenter.view).refreshPingCheck();
                    }
                    return;
                }
        }
    }
}
