/*
 * Holds work posted for the pro offers fragment, chosen by a fixed kind. Kind 0 moves focus to a
 * plan row taken from the fragment's planRows. Kinds 1 and 2 and every other value all just call
 * refreshUi.
 */
package com.valtavo.lib.feature.paywall;

import kotlin.collections.CollectionsKt;

/**
 * Posted tasks for ProOffersFragment: kind 0 focuses a plan row,
 * any other kind refreshes the fragment's UI.
 */
public final class PlanFocusRunnable implements Runnable {
    public final int kind;
    public final ProOffersFragment fragment;

    public PlanFocusRunnable(ProOffersFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ProOffersFragment.PlanRow first = (ProOffersFragment.PlanRow) CollectionsKt.u(fragment.planRows);
                // When the lookup yields null, focus is left where it was.
                if (first != null) first.rowView.requestFocus();
                break;
            }
            case 1: {
                fragment.refreshUi();
                break;
            }
            case 2: {
                fragment.refreshUi();
                break;
            }
            default: {
                fragment.refreshUi();
                break;
            }
        }
    }
}
