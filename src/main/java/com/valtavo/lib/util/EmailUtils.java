/*
 * Feedback by email: opens an email app addressed to the support address, with the package and
 * version in the subject.
 */
package com.valtavo.lib.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.valtavo.lib.App;
import com.valtavo.lib.R;

public final class EmailUtils {
    public static void sendEmail(Activity activity) {
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.support_email)});
        email.putExtra(Intent.EXTRA_SUBJECT, activity.getPackageName() + " " + App.versionName);
        try {
            activity.startActivity(email);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
