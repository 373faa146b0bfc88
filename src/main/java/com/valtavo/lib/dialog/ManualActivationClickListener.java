/*
 * Handles the three buttons of a ManualActivationDialog: 0 decodes the entered code into a config
 * URL and submits it, 1 emails support asking for manual configuration data, and any other index
 * pastes the clipboard into the code field. Decoding and URL checking are delegated to the
 * dialog's static helpers, so this class and the dialog share one parsing rule.
 */
package com.valtavo.lib.dialog;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.valtavo.lib.App;
import com.valtavo.lib.R;

public final class ManualActivationClickListener implements View.OnClickListener {

    public final int action;

    public final ManualActivationDialog dialog;

    public ManualActivationClickListener(ManualActivationDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case (0) : {
                int p = ManualActivationDialog.TAG;
                ManualActivationDialog dialog = this.dialog;
                dialog.getClass();
                // parseManualActivationInput returns null when decoding fails. A bad code and a
                // decoded string that is not a valid URL therefore end in the same toast.
                String url = ManualActivationDialog.parseManualActivationInput(dialog.codeEditText.getText().toString());
                if (url != null && ManualActivationDialog.isUrlValidForRequest(url)) {
                    // On success the listener gets the URL and only then does the dialog close. On
                    // failure it stays open so the code can be corrected.
                    dialog.listener.onUrlEntered(url);
                    dialog.dismiss();
                } else {
                    // Duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(dialog.getContext(), "Code verification error.", 1).show();
                }

                return;
            }
            case (1) : {
                int p = ManualActivationDialog.TAG;
                ManualActivationDialog dialog = this.dialog;
                dialog.getClass();
                Intent i = new Intent("android.intent.action.SEND");
                i.putExtra("android.intent.extra.EMAIL", new String[]{dialog.getContext().getString(R.string.support_email)});
                i.putExtra("android.intent.extra.SUBJECT",
                        "MANUAL SETTINGS " + dialog.getContext().getPackageName() + " " + App.versionName);
                // The body adds the platform release, the configured flag and configData after the
                // package and version. With nothing configured and no data, this part reads "false
                // null".
                i.putExtra("android.intent.extra.TEXT", "Please provide data for manual configuration.\n\n" + dialog.getContext().getPackageName() + " " + App.versionName + " " + Build.VERSION.RELEASE + " "
                        + dialog.configured + " " + dialog.configData + "\n" + App.deviceInfo);
                // restrict the chooser to e-mail apps
                Intent i2 = new Intent("android.intent.action.SENDTO");
                i2.setData(Uri.parse("mailto:"));
                i.setSelector(i2);
                dialog.getContext().startActivity(Intent.createChooser(i, "Send email..."));
                dialog.dismiss();
                return;
            }
            default:

                int p = ManualActivationDialog.TAG;
                ManualActivationDialog dialog = this.dialog;

                // Any failure while reading the clip, including a first item with no text, is
                // swallowed and leaves the field as it was. Unlike the code activation paste, the
                // text is not shortened.
                try {
                    ClipboardManager clipboardManager =
                            (ClipboardManager)dialog.getContext().getSystemService("clipboard");
                    String str = "";
                    if (clipboardManager != null && clipboardManager.hasPrimaryClip())
                        str = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
                    // Setting the text fires the dialog's watcher, which enables submit once the
                    // text is longer than 10 characters.
                    if (str.length() > 0)
                        dialog.codeEditText.setText(str);
                } catch(Exception ignored) {

                }
        }
    }
}
