/*
 * Reacts to a tap on a plan row. A row built with selected set to true continues with its plan,
 * and any other row only becomes the current selection.
 */
package com.valtavo.lib.feature.paywall;

import android.view.View;

/**
 * Click listener for plan rows: a selected row continues with its plan,
 * any other row gets selected.
 */
public final class PlanSelectClickListener implements View.OnClickListener {
    public final boolean selected;
    public final ProOffersFragment fragment;
    public final PaywallPlan plan;

    public PlanSelectClickListener(boolean selected, ProOffersFragment fragment, PaywallPlan plan) {
        this.selected = selected;
        this.fragment = fragment;
        this.plan = plan;
    }

    @Override
    public final void onClick(View v) {
        if (selected) {
            // Assigned first so that continueWithSelectedPlan acts on this row's plan.
            fragment.selectedPlan = plan;
            fragment.continueWithSelectedPlan();
        } else {
            fragment.selectPlan(plan);
        }
    }
}
