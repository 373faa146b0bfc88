/*
 * Runs one of several UI tweaks for the pro offers screen, chosen by a fixed kind, and returns
 * Unit so it can serve as a Kotlin no-argument function. Kinds 0 to 4 treat the target as a root
 * View and hide one child section. Any other kind treats the target as the fragment and restyles
 * its plan rows.
 */
package com.valtavo.lib.feature.paywall;

import android.view.View;

import com.valtavo.lib.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Actions for ProOffersFragment: kinds 0 to 4 hide a content view,
 * any other kind resizes the plan rows.
 */
public final class ProOffersAction implements Function0 {
    public final int kind;
    public final Object target;

    public ProOffersAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            // Kinds 0 and 2 hide the same view, as do kinds 1 and 4. A target of the wrong type
            // for its kind fails with ClassCastException.
            case 0:
                ((View) target).findViewById(R.id.content_pro_offers).setVisibility(View.GONE);
                break;
            case 1:
                ((View) target).findViewById(R.id.content_error).setVisibility(View.GONE);
                break;
            case 2:
                ((View) target).findViewById(R.id.content_pro_offers).setVisibility(View.GONE);
                break;
            case 3:
                ((View) target).findViewById(R.id.content_loading).setVisibility(View.GONE);
                break;
            case 4:
                ((View) target).findViewById(R.id.content_error).setVisibility(View.GONE);
                break;
            default: {
                ProOffersFragment f = (ProOffersFragment) target;
                for (ProOffersFragment.PlanRow pr : (ArrayList<ProOffersFragment.PlanRow>) f.planRows) {
                    // Each row gets at least 60dp of height and 8dp of top and bottom padding,
                    // while keeping its own left and right padding.
                    pr.rowView.setMinimumHeight(f.dpToPx(60));
                    pr.rowView.setPadding(pr.rowView.getPaddingLeft(), f.dpToPx(8),
                            pr.rowView.getPaddingRight(), f.dpToPx(8));
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
