/*
 * Handles a click on an UnofficialDialog button, choosing the outcome by the integer action given
 * at construction. Action 0 opens a fixed web page, and action 1 opens a URI built from a string
 * resource plus the app's package name. Any other action stores the "key_skip" flag through
 * SettingPreferences. Every branch then dismisses the dialog, even when opening the page fails.
 */
package com.valtavo.lib.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.Gson;
import com.valtavo.lib.R;
import com.valtavo.lib.SettingPreferences;

public final class UnofficialDialogClickListener implements View.OnClickListener {
    /**
     * action picks the branch in onClick; dialog supplies the Context and is dismissed at the end
     * of every branch.
     */
    public final int action; public final UnofficialDialog dialog;
    public UnofficialDialogClickListener(UnofficialDialog unofficialDialog, int i) {action = i; dialog = unofficialDialog; }

    @Override
    public final void onClick(View view) {
        int action = this.action; UnofficialDialog dialog = this.dialog;

        Context context;
        switch (action) {
            case 0:
                context = dialog.context;

                try {Uri uri = Uri.parse("https://vpn-app.example/apk"); Intent intent = new Intent("android.intent.action.VIEW", uri);
                    // resolveActivity makes sure startActivity runs only when some activity can
                    // handle the VIEW intent; any other failure is caught and only logged.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {context.startActivity(intent);}
                } catch (Exception exc) {exc.printStackTrace();}

                dialog.dismiss();
                return;
            case 1:
                context = dialog.context;

                // The resource string and the package name are joined with no separator, so for
                // package "a.b" the URI is the resource text followed directly by "a.b".
                try {Uri uri = Uri.parse(context.getString(R.string.play_store_url) + context.getPackageName());

                    Intent intent = new Intent("android.intent.action.VIEW", uri);

                    if (intent.resolveActivity(context.getPackageManager()) != null) {context.startActivity(intent);}
                } catch (Exception exc) {exc.printStackTrace();}

                dialog.dismiss();
                return;
            case 2: {
                Gson gson = new Gson();
                context = dialog.context;
                // Remember that the user chose to skip this dialog
                new SettingPreferences(context, gson).prefs.edit().putBoolean("key_skip", true).apply();
                dialog.dismiss();
                return;
            }
            // Any action other than 0, 1 and 2 does exactly what action 2 does.
            default: {
                Gson gson = new Gson();
                context = dialog.context;
                new SettingPreferences(context, gson).prefs.edit().putBoolean("key_skip", true).apply();
                dialog.dismiss();
            }
        }
    }
}
