package com.valtavo.lib.pem;

import android.content.Context;

import com.valtavo.lib.App;

import java.io.IOException;

public class PemGenerationException extends IOException
{
    @Override
    public final Throwable getCause() {

        return null;
    }
    public static final int placeholder = 0;

    public static boolean checkInstaller(Context context) {

        context.getPackageManager().getInstallerPackageName(context.getPackageName());

        String configVersion = App.configVersion;
        return true;
    }
}
