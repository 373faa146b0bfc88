/*
 * Handles clicks on the paywall screen with one of two behaviours chosen by a fixed kind. Kind 0
 * starts a view intent for a URI read from a string resource. Every other kind forwards a menu
 * request to the fragment's interaction listener.
 */
package com.valtavo.lib.feature.paywall;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.valtavo.lib.R;
import com.valtavo.lib.feature.dashboard.DashboardFragment;

/**
 * Click listener for PaywallFragment. Kind 0 opens the link from a string
 * resource; any other kind notifies the fragment's interaction listener.
 */
public final class PaywallClickListener implements View.OnClickListener {
    public final int kind;
    public final PaywallFragment fragment;

    public PaywallClickListener(PaywallFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                Fragment f = fragment;
                try {
                    // If no installed activity can handle the view intent, the exception is
                    // swallowed and the click has no effect.
                    f.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(f.getString(R.string.paywall_link_url))));
                } catch (ActivityNotFoundException ignored) {
                }
                break;
            }
            default: {
                DashboardFragment.OnFragmentInteractionListener listener = fragment.interactionListener;
                // With no listener attached, the click is ignored.
                if (listener != null) listener.onMenuRequested();
                break;
            }
        }
    }
}
