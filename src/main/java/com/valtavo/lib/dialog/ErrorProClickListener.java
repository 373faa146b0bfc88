/*
 * Handles the buttons of an ErrorProDialog by index: 0 emails support, 1 saves the message text
 * and asks to check again, and any other index switches to the free version. Every path dismisses
 * the dialog and then calls its matching listener if one is set.
 */
package com.valtavo.lib.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.valtavo.lib.App;
import com.valtavo.lib.R;

public final class ErrorProClickListener implements View.OnClickListener {

    public final int action;

    public final ErrorProDialog dialog;

    public ErrorProClickListener(ErrorProDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case (0) : {
                int p = ErrorProDialog.TAG;
                ErrorProDialog dialog = this.dialog;

                String s = "";
                // If errorTextView is missing, the exception is swallowed and the body starts from
                // an empty string.
                try {
                    TextView textView = dialog.findViewById(R.id.errorTextView);
                    s = textView.getText().toString();
                } catch(Exception ignored) { }

                Intent i = new Intent("android.intent.action.SEND");
                i.putExtra("android.intent.extra.EMAIL", new String[] { dialog.getContext().getString(R.string.support_email) });
                i.putExtra("android.intent.extra.SUBJECT", dialog.getContext().getPackageName() + " " + App.versionName + " Error #" + dialog.errorCode);

                // For error code 3 the mail gets only the address and subject, with no body at
                // all. Every other code gets the error text, package, version and device info.
                if (dialog.errorCode != 3) {
                    i.putExtra("android.intent.extra.TEXT",
                            s + "\n\n" + dialog.getContext().getPackageName() + " " + App.versionName + "\n" + App.deviceInfo);
                }

                // restrict the chooser to e-mail apps
                Intent i2 = new Intent("android.intent.action.SENDTO");
                i2.setData(Uri.parse("mailto:"));
                i.setSelector(i2);
                dialog.getContext().startActivity( Intent.createChooser(i, "Send email...") );
                // The dialog closes right after the chooser starts, and only then is
                // contactSupportListener told.
                dialog.dismiss();

                if (dialog.contactSupportListener != null)
                    dialog.contactSupportListener.onContact();

                return;
            }
            case (1) : {
                ErrorProDialog dialog = this.dialog;
                // String.valueOf keeps a null text from throwing. The value is saved through
                // settingPreferences before the dialog closes and before checkAgainListener, if
                // any, runs.
                String str = String.valueOf(dialog.messageText.getText());
                dialog.settingPreferences.saveMessage(str);
                dialog.dismiss();
                if (dialog.checkAgainListener != null)
                    dialog.checkAgainListener.onCheckAgain();
                return;
            }
            default:
                int p = ErrorProDialog.TAG;
                ErrorProDialog dialog = this.dialog;
                dialog.dismiss();
            if (dialog.freeVersionListener != null)
                dialog.freeVersionListener.onFree();
        }
    }
}
