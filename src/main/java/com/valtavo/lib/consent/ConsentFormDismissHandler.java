/*
 * Handles the consent form being closed, with the behaviour chosen by an integer mode fixed at
 * construction. Mode 0 ignores the FormError and always stores "key_consent_manual" false when
 * preferences exist. Any other mode makes that call only when no error occurred. Every
 * path reapplies consent mode through ConsentModeHelper and then runs the callback, so the caller
 * continues whether or not the form failed.
 */
package com.valtavo.lib.consent;

import android.content.Context;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.feature.settings.SettingsAction;

public final class ConsentFormDismissHandler implements ConsentForm.OnConsentFormDismissedListener {
    public final SettingsAction callback;

    public ConsentFormDismissHandler(SettingsAction callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }
    public final int mode;

    @Override
    public void onConsentFormDismissed(FormError error) {
        SettingsAction settingsAction = this.callback;
        // Example: mode 0 with a non-null error still takes the full success path. Mode 1 with an
        // error skips the preference call but still applies consent mode and runs the callback.
        switch (this.mode) {
            case 0:
                Context appContext = GoogleMobileAdsConsentManager.appContext;
                SettingPreferences settingPreferences = ConsentModeHelper.INSTANCE.getSettingPreferences();
                if (settingPreferences != null) {
                    settingPreferences.prefs.edit().putBoolean("key_consent_manual", false).apply();
                }
                ConsentModeHelper.INSTANCE.loadConsent();
                settingsAction.run();
                return;
            default:
                if (error != null) {
                    Context appContext2 = GoogleMobileAdsConsentManager.appContext;
                    ConsentModeHelper.INSTANCE.loadConsent();
                } else {
                    Context appContext3 = GoogleMobileAdsConsentManager.appContext;
                    SettingPreferences settingPreferences2 = ConsentModeHelper.INSTANCE.getSettingPreferences();
                    if (settingPreferences2 != null) {
                        settingPreferences2.prefs.edit().putBoolean("key_consent_manual", false).apply();
                    }
                    ConsentModeHelper.INSTANCE.loadConsent();
                }
                settingsAction.run();
                return;
        }
    }
}
