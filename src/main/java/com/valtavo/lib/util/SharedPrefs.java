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
}
