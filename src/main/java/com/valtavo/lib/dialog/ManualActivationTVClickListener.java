/*
 * Handles the buttons of a ManualActivationDialogTV: 0 decodes and submits the entered code, 1
 * starts a NearbyAPIHelper whose callback writes the received configData into the code field, and
 * any other index pastes from the clipboard. Branch 0 repeats the rule of
 * ManualActivationDialog.parseManualActivationInput inline, so the two must change together.
 */
package com.valtavo.lib.dialog;

import android.content.ClipboardManager;
import android.util.Base64;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.github.shadowsocks.Base62Helper;
import com.valtavo.lib.NearbyAPIHelper;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public final class ManualActivationTVClickListener implements View.OnClickListener {

    public final int action;

    public final ManualActivationDialogTV dialog;

    public ManualActivationTVClickListener(ManualActivationDialogTV dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case (0) : {
                int p = ManualActivationDialogTV.TAG;
                ManualActivationDialogTV dialog = this.dialog;
                dialog.getClass();
                 String url = null;

                // Base64 codes hold the whole URL; other codes are Base62-decoded and wrapped into an https API URL
                try {
                    String str = dialog.codeEditText.getText().toString();
                    if (Pattern.matches("^[A-Za-z0-9+/]*={1,2}$", str)) {
                        // Reads the field again instead of using str. Both hold the same text
                        // here, because str has not been reassigned yet in this branch.
                        byte[] data = Base64.decode(dialog.codeEditText.getText().toString().getBytes(StandardCharsets.UTF_8),
                                0);
                        url = new String(data);
                    } else {
                        String dec = Base62Helper.Companion.a(str);
                        str = "https://" + dec;
                        url = str + "/api/";
                    }
                } catch (Exception e) {
                }
                // Decode failures are swallowed without logging and leave url null, so they show
                // the same toast as an invalid URL.
                if (url != null && URLUtil.isValidUrl(url)) {
                    dialog.listener.onUrlEntered(url);
                    dialog.dismiss();
                } else {
                    Toast.makeText(dialog.getContext(), "Code verification error.", 1).show();
                }

                return;
            }

            case (1) : {
                // statusView is shown on every press, before permissions are checked.
                dialog.statusView.setVisibility(View.VISIBLE);
                // The helper is created once per dialog and reused on later presses, so its
                // callback keeps filling this dialog's code field.
                if (dialog.nearbyHelper == null)
                    dialog.nearbyHelper = new NearbyAPIHelper(dialog.activity, null, configData -> {
                        // Received data fills the field but is not submitted; the user still
                        // presses the submit button.
                        dialog.codeEditText.setText(configData);
                        return null;
                    });
                if (dialog.nearbyHelper.hasPermissions())
                    dialog.nearbyHelper.start();
                else
                    dialog.nearbyHelper.requestPermissions(dialog.activity);
                // break ends the switch just as return does in the other branches.
                break;
            }
            default:

                int p = ManualActivationDialogTV.TAG;
                ManualActivationDialogTV dialog = this.dialog;

                try {
                    ClipboardManager clipboardManager =
                            (ClipboardManager)dialog.getContext().getSystemService("clipboard");
                    String str = "";
                    if (clipboardManager != null && clipboardManager.hasPrimaryClip())
                        str = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
                    // Unlike the code activation paste, the text is copied whole, with no length
                    // cap.
                    if (str.length() > 0)
                        dialog.codeEditText.setText(str);
                } catch(Exception ignored) {

                }
        }
    }
}
