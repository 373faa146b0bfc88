/*
 * Handles clicks in the update dialog. Mode DEFAULT_FLAG only dismisses the dialog. Any other mode
 * opens this app's store page, first through a market-scheme link and, if no app can handle that,
 * through the store's web page.
 */
package com.valtavo.lib.feature.naviagation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class UpdateDialogClickListener implements View.OnClickListener {
    public final UpdateAppDialog dialog;
    public final int mode;

    public UpdateDialogClickListener(UpdateAppDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode){
            case UpdateAppDialog.DEFAULT_FLAG:
                dialog.dismiss();
                break;
            default:
                // The package name comes from the dialog's context, so the page opened is the
                // running app's own listing.
                Uri uri = Uri.parse("market://details?id=" + dialog.getContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // Opens the store in its own task without keeping it in history
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    dialog.getContext().startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    dialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + dialog.getContext().getPackageName())));
                }
        }
    }
}
