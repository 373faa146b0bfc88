/*
 * Click listener that sends one click in NavigationActivity to a drawer, back-stack or presenter
 * action, chosen by an integer code.
 */
package com.valtavo.lib.feature.naviagation;

import android.view.View;

public final class NavigationClickListener implements View.OnClickListener
{
    public final int action;
    public final NavigationActivity activity;

    public NavigationClickListener(NavigationActivity activity , int action)
    {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        NavigationActivity navigationActivity = this.activity;
        switch (action)
        {
            // Closes the drawer, then returns focus to focusView when one is recorded.
            case 0:
                navigationActivity.drawerController.close();
                View focus = navigationActivity.focusView;
                if (focus != null)
                    focus.requestFocus();
                return;
            case 1:
                // Pops the top entry of the fragment back stack.
                navigationActivity.getSupportFragmentManager().popBackStack();
                return;
            case 2:
                navigationActivity.presenter.onRetryRequested();
                return;
            case 3:
                navigationActivity.presenter.onRateRequested();
                return;
            case 4:
                navigationActivity.drawerController.close();
                return;
            case 5:
                navigationActivity.handleMenuClick();
                return;
            case 6:
                // Hands the click back to the activity's own onClick with the same view.
                navigationActivity.onClick(view);
                return;
        }
        // Codes outside 0 to 6 leave the switch and land here, so they act like case 2 and request
        // a retry.
        navigationActivity.presenter.onRetryRequested();
    }
}
