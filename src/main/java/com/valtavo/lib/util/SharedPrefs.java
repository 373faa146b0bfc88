package com.valtavo.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    public static void saveActiveServerConfig(Context context, String config) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("flexVPNPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("keyActiveServerConfig", config);
        editor.commit();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static int getEmergencyRequestCodeCount(Context context) {
        return prefs(context).getInt("keyEmergencyRequestCodeCount", 0);
    }

    public static void setEmergencyRequestCodeCount(int count, Context context) {
        prefs(context).edit().putInt("keyEmergencyRequestCodeCount", count).commit();
    }

    public static void setEmergencyModeEnabled(boolean enabled, Context context) {
        prefs(context).edit().putBoolean("keyEmergencyMode", enabled).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("flexVPNPreferences", Context.MODE_PRIVATE);
    }
}
