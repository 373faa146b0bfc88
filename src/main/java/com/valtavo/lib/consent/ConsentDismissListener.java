/*
 * Handles the consent form being closed. With no FormError, it stores "key_consent_manual" false
 * in the settings preferences, reapplies consent mode through ConsentModeHelper and
 * runs the success action. With an error, it runs only the failure action and leaves consent mode
 * untouched.
 */
package com.valtavo.lib.consent;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.feature.settings.SettingsAction;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final SettingsAction onFailure;
    public final SettingsAction onSuccess;
    public final ConsentInformation consentInformation;

    public ConsentDismissListener(Activity activity, ConsentInformation consentInformation, SettingsAction failure, SettingsAction success) {
        this.consentInformation = consentInformation;
        this.onFailure = failure;
        this.onSuccess = success;
    }

    @Override
    public void onConsentFormDismissed(FormError error) {
        // A null FormError means the form closed normally. The preference call is skipped while
        // ConsentModeHelper has no preferences, but consent mode is still applied before onSuccess
        // runs.
        if (error == null) {
            Context appContext = GoogleMobileAdsConsentManager.appContext;
            SettingPreferences settingPreferences = ConsentModeHelper.INSTANCE.getSettingPreferences();
            if (settingPreferences != null) {
                settingPreferences.prefs.edit().putBoolean("key_consent_manual", false).apply();
            }
            ConsentModeHelper.INSTANCE.loadConsent();
            this.onSuccess.run();
        } else {
            Context appContext2 = GoogleMobileAdsConsentManager.appContext;
            this.onFailure.run();
        }
    }
}
