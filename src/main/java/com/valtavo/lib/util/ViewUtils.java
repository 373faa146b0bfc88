/*
 * Window and locale measurements shared by the activities: the status-bar height, the banner's
 * height in landscape, and the English locale that the key_eng setting asks for.
 */
package com.valtavo.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public final class ViewUtils {
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** In landscape the banner takes the height of the screen. */
    public static int getLandscapeHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void forceEnglish(Activity activity) {
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(Locale.ENGLISH);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
