/*
 * Receives pro-status results from BillingClientHelper and passes each result triple, together
 * with the isPro flag given at construction, to the fragment's presenter as the pro account to
 * register, on the main thread. Results that come with an error or without a purchase are dropped.
 */
package com.valtavo.lib.feature.dashboard;

import android.os.Handler;
import android.os.Looper;

import com.services.BillingClientHelper;

import kotlin.Triple;

public final class ProStatusListener implements BillingClientHelper.ProListener {
    public final DashboardFragment fragment;
    public final Boolean isPro;

    public ProStatusListener(DashboardFragment fragment, Boolean bool) {
        this.fragment = fragment;
        this.isPro = bool;
    }

    @Override
    public final void onProResult(final boolean success, final Triple triple, Throwable error) {
        if (error != null || triple == null) {
            return;
        }
        // Posting to the main looper moves the work onto the UI thread, whatever thread the
        // billing callback arrived on.
        new Handler(Looper.getMainLooper()).post(() -> fragment.presenter.registerAccount(
                (String) triple.getFirst(), (String) triple.getSecond(), (String) triple.getThird(), isPro));
    }
}
