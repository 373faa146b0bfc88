/*
 * An action the privacy settings hand to GoogleMobileAdsConsentManager.showConsentFormAgain, run
 * when the form is dismissed or cannot be shown.
 */
package com.valtavo.lib.feature.settings;

public interface SettingsAction extends Runnable {
}
