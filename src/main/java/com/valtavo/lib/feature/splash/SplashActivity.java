/*
 * Launcher. Every restart of the app comes back here. It gathers ad consent (the consent helpers
 * get the app context and settings they read first), then opens NavigationActivity, handing on the
 * "action" and "code" extras it was started with, and finishes.
 */
package com.valtavo.lib.feature.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.consent.ConsentModeHelper;
import com.valtavo.lib.consent.GoogleMobileAdsConsentManager;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.feature.naviagation.NavigationActivity;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

public class SplashActivity extends AppCompatActivity {
    @Inject
    public Repository repository;
    @Inject
    public SettingPreferences settingPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        GoogleMobileAdsConsentManager.INSTANCE.setAppContext(getApplicationContext());
        ConsentModeHelper.INSTANCE.setAppContext(getApplicationContext());
        ConsentModeHelper.INSTANCE.setSettingPreferences(settingPreferences);
        GoogleMobileAdsConsentManager.INSTANCE.gatherConsent(this, () -> {
            Intent intent = new Intent(this, NavigationActivity.class);
            intent.putExtra("action", getIntent().getStringExtra("action"));
            intent.putExtra("code", getIntent().getStringExtra("code"));
            startActivity(intent);
            finish();
        });
    }
}
