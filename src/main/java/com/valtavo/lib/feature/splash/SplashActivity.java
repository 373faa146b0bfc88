/*
 * Launcher. Every restart of the app comes back here. It gathers ad consent (the consent helpers
 * get the app context and settings they read first) and stores the ad settings, then opens
 * NavigationActivity, handing on the "action" and "code" extras it was started with, and finishes.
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class SplashActivity extends AppCompatActivity {
    @Inject
    public Repository repository;
    @Inject
    public SettingPreferences settingPreferences;
    public Disposable disposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        GoogleMobileAdsConsentManager.INSTANCE.setAppContext(getApplicationContext());
        ConsentModeHelper.INSTANCE.setAppContext(getApplicationContext());
        ConsentModeHelper.INSTANCE.setSettingPreferences(settingPreferences);
        // The ad settings are stored before the main screen, whose server-list refresh reads them.
        GoogleMobileAdsConsentManager.INSTANCE.gatherConsent(this, () -> disposable = repository.getAdSettings()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(settings -> {
                    repository.saveAdSettings(settings);
                    openMain();
                }, error -> openMain()));
    }

    private void openMain() {
        Intent intent = new Intent(this, NavigationActivity.class);
        intent.putExtra("action", getIntent().getStringExtra("action"));
        intent.putExtra("code", getIntent().getStringExtra("code"));
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        if (disposable != null) disposable.dispose();
        super.onDestroy();
    }
}
