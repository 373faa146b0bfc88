/*
 * Gives an activity a base context in English, for the key_eng setting, and tells the language a
 * context shows, as the FAQ is asked for.
 */
package com.valtavo.lib.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

public final class LocaleHelper {
    public static Context setEnglish(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.ENGLISH);
        return context.createConfigurationContext(configuration);
    }

    /**
     * Only the language part, lowercased and trimmed, so English in the United States becomes
     * "en"; newer devices read it from the configuration's locale list.
     */
    public static String language(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        String locale = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                configuration.getLocales().get(0) :
                configuration.locale).getLanguage();
        return locale.toLowerCase().trim();
    }
}
