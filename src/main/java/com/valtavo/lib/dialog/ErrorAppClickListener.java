/*
 * Handles the buttons of an ErrorAppDialog by index: 0 emails an error report to support, 1
 * closes, 2 closes and asks for a restart, and any other index closes and opens manual settings.
 * Only the report path keeps the dialog open; it calls back and then lets the dialog refresh its
 * buttons.
 */
package com.valtavo.lib.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valtavo.lib.App;
import com.valtavo.lib.R;

public final class ErrorAppClickListener implements View.OnClickListener {

    public final int action;
    public final ErrorAppDialog dialog;


    public ErrorAppClickListener(ErrorAppDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case (0) : {
                    ErrorAppDialog dialog = this.dialog;

                     String body = dialog.message;
                     Intent i = new Intent("android.intent.action.SEND");
                     i.putExtra("android.intent.extra.EMAIL", new String[] { dialog.getContext().getString(R.string.support_email) });
                    // The subject joins package name, version and the dialog's error code; with
                    // package p, version v and errorCode 5 it reads "p v Error #5".
                    i.putExtra("android.intent.extra.SUBJECT", dialog.getContext().getPackageName() + " " + App.versionName + " Error #" + dialog.errorCode);
                    i.putExtra("android.intent.extra.TEXT",
                            body + "\n\n" + dialog.getContext().getPackageName() + " " + App.versionName + "\n" + App.deviceInfo);

                    // The title is stored through settingPreferences before the chooser opens;
                    // String.valueOf turns a null title into "null" rather than throwing.
                    String title = String.valueOf(dialog.title);
                    dialog.settingPreferences.saveMessage(title);
                     // restrict the chooser to e-mail apps
                     Intent i2 = new Intent("android.intent.action.SENDTO");
                     i2.setData(Uri.parse("mailto:"));
                   // The SEND intent keeps the address, subject and body extras, while the
                   // selector decides which apps may handle it.
                   i.setSelector(i2);
                     dialog.getContext().startActivity( Intent.createChooser(i, "Send email...") );

                    // reportListener is called without a null check, so it must be set before this
                    // button is used; the dialog is not dismissed on this path.
                    dialog.reportListener.onReport();


                    dialog.updateButtonState();

                return;
            }
            case (1) : {
                int p = ErrorAppDialog.TAG;
                ErrorAppDialog dialog = this.dialog;
                dialog.dismiss();
                dialog.getClass();
                return;
            }
            case (2) : {
                int p = ErrorAppDialog.TAG;
                ErrorAppDialog dialog = this.dialog;
                dialog.dismiss();
                // Dismiss runs first, so the restart callback runs with the dialog already closed.
                if (dialog.restartListener != null)
                    dialog.restartListener.onRestart();
                return;
            }
            default:
                int p = ErrorAppDialog.TAG;
                ErrorAppDialog dialog = this.dialog;
                dialog.dismiss();
            // restartListener and manualSettingsListener are both optional; without one, the
            // button only closes the dialog.
            if (dialog.manualSettingsListener != null)
                dialog.manualSettingsListener.onEnter();
        }
    }
}
