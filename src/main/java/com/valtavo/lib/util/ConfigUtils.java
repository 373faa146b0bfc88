/*
 * Configuration checks for the server and history lists: whether the context's configuration is in
 * night mode, which picks the dark icon sets.
 */
package com.valtavo.lib.util;

import android.content.Context;
import android.content.res.Configuration;

public class ConfigUtils {
    public static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
