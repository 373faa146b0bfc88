/*
 * A bottom sheet with four actions: open a fixed APK download link, open the store page for this
 * package, skip, or close. The two download actions start a view intent only when some activity
 * resolves it, print any exception, and always dismiss. Skip and close behave identically: each
 * writes true under "key_skip" in SettingPreferences' shared preferences and dismisses.
 */
package com.valtavo.lib.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.valtavo.lib.App;
import com.valtavo.lib.R;
import com.valtavo.lib.SettingPreferences;

public class UnofficialDialog extends BottomSheetDialog {

    private View downloadApk;
    private View downloadGooglePlay;
    private View skip;
    private View close;
    /**
     * Kept so the click handlers can resolve and start intents and build SettingPreferences after
     * the dialog is created.
     */
    Context context;

    public UnofficialDialog(@NonNull Context context) {
        super(context, App.isDefaultTheme() ? R.style.dialog_theme_default : R.style.dialog_theme_alternative);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_unofficial);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().gravity = Gravity.BOTTOM;

        downloadApk = findViewById(R.id.download_apk);
        downloadGooglePlay = findViewById(R.id.download_google_play);
        skip = findViewById(R.id.skip_button);
        close = findViewById(R.id.close_btn);

        downloadApk.setOnClickListener(view -> {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.example/apk"));
                if (i.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            dismiss();
        });

        downloadGooglePlay.setOnClickListener(view -> {
            try {
                // The store address is a string resource with the package name appended, so it
                // always points at the app's own listing.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.market_url) + context.getPackageName()));
                if (i.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            dismiss();
        });

        skip.setOnClickListener(view -> {
            // Each click builds a fresh SettingPreferences with a new Gson and writes through its
            // prefs field. apply() saves asynchronously.
            SettingPreferences preferences = new SettingPreferences(context, new Gson());
            preferences.prefs.edit().putBoolean("key_skip", true).apply();
            
            dismiss();
        });

        close.setOnClickListener(view -> {
            SettingPreferences preferences = new SettingPreferences(context, new Gson());
            preferences.prefs.edit().putBoolean("key_skip", true).apply();
            
            dismiss();
        });
    }

}
