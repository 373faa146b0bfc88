/*
 * Dialog button listener that dismisses the dialog and then finishes NavigationActivity, whichever
 * button it is attached to.
 */
package com.valtavo.lib.feature.naviagation;

import android.content.DialogInterface;

class NavigationActivity$5 implements DialogInterface.OnClickListener {
    public final NavigationActivity activity;

    public NavigationActivity$5(NavigationActivity navigationActivity) {
        this.activity = navigationActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.finish();
    }
}
