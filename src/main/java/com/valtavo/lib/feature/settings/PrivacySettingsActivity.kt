/*
 * Shows five consent switches (analytics, analytics storage, ad storage, ad user data, ad
 * personalization) plus privacy-option controls, and sends switch changes to ConsentModeHelper.
 * onCreate injects preferences, builds an edge-to-edge screen, fills each switch row's texts and
 * caches its switch. It then decides which privacy-option controls are visible, attaches listeners
 * and finally loads the stored states. loadConsentStates and saveConsent share the
 * updatingSwitches flag: the loader raises it while it sets the switches, so saveConsent, which
 * reads all five switches and pushes them to ConsentModeHelper, does nothing during that window.
 */
package com.valtavo.lib.feature.settings

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.valtavo.lib.R;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.consent.ConsentModeHelper;
import com.valtavo.lib.consent.GoogleMobileAdsConsentManager;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

/**
 * Activity to display detailed privacy settings and per-type consent switches.
 */
class PrivacySettingsActivity : AppCompatActivity() {

    @Inject
    lateinit var preferences: SettingPreferences

    lateinit var analyticsSwitch: SwitchCompat
    lateinit var analyticsStorageSwitch: SwitchCompat
    lateinit var adStorageSwitch: SwitchCompat
    lateinit var adUserDataSwitch: SwitchCompat
    lateinit var adPersonalizationSwitch: SwitchCompat
    lateinit var privacyOptionsText: TextView
    lateinit var privacyOptionsButton: Button
    /**
     * True only inside loadConsentStates; saveConsent returns at once while it is set, so
     * restoring stored states is never treated as a user change.
     */
    var updatingSwitches = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so preferences is ready before anything reads it,
        // including loadConsentStates at the end of this method.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_settings)

        // Content draws behind the system bars; the listener on the root then pads its top and
        // bottom by the bar insets, and requestApplyInsets forces that first pass.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false)
        val container = findViewById<View>(R.id.main)!!
        ViewCompat.setOnApplyWindowInsetsListener(container) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(v.getPaddingLeft(), bars.top, v.getPaddingRight(), bars.bottom)
            insets
        }
        ViewCompat.requestApplyInsets(container)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        setSupportActionBar(toolbar)
        if (getSupportActionBar() != null) {
            getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
        }
        toolbar.setNavigationOnClickListener(ActivityActionListener(this, 0))

        privacyOptionsButton = findViewById<Button>(R.id.privacy_options)!!
        privacyOptionsText = findViewById<TextView>(R.id.privacy_options_text)!!

        // Each switch id names an included row whose children share the same ids, so titles,
        // descriptions and the SwitchCompat must be looked up inside that row rather than from the
        // activity root.
        bindSwitchRow(R.id.analytics_switch, R.string.privacy_analytics_title, R.string.privacy_analytics_desc)
        bindSwitchRow(R.id.analytics_storage_switch, R.string.privacy_analytics_storage_title, R.string.privacy_analytics_storage_desc)
        bindSwitchRow(R.id.ad_storage_switch, R.string.privacy_ad_storage_title, R.string.privacy_ad_storage_desc)
        bindSwitchRow(R.id.ad_user_data_switch, R.string.privacy_ad_user_data_title, R.string.privacy_ad_user_data_desc)
        bindSwitchRow(R.id.ad_personalization_switch, R.string.privacy_ad_personalization_title, R.string.privacy_ad_personalization_desc)

        analyticsSwitch = findSwitch(R.id.analytics_switch)
        analyticsStorageSwitch = findSwitch(R.id.analytics_storage_switch)
        adStorageSwitch = findSwitch(R.id.ad_storage_switch)
        adUserDataSwitch = findSwitch(R.id.ad_user_data_switch)
        adPersonalizationSwitch = findSwitch(R.id.ad_personalization_switch)

        // The button depends only on isConsentRequired; when consent is not required, both the
        // button and the text are hidden here.
        if (GoogleMobileAdsConsentManager.isConsentRequired()) {
            privacyOptionsButton.setVisibility(View.VISIBLE)
        } else {
            privacyOptionsButton.setVisibility(View.GONE)
            privacyOptionsText.setVisibility(View.GONE)
        }

        // The privacy options link is only shown when the consent SDK requires it
        var privacyOptionsRequired = false
        // The text needs a stronger condition: consent is required and the UMP privacy-options
        // status equals REQUIRED; an exception from the lookup leaves the flag false, which hides
        // the text below.
        if (GoogleMobileAdsConsentManager.isConsentRequired()) {
            try {
                privacyOptionsRequired = UserMessagingPlatform.getConsentInformation(GoogleMobileAdsConsentManager.appContext)
                    .getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
            } catch (e: Exception) {
                // treated as not required
            }
        }
        if (!privacyOptionsRequired) {
            privacyOptionsText.setVisibility(View.GONE)
        }

        privacyOptionsButton.setOnClickListener(ActivityActionListener(this, 1))
        privacyOptionsText.setOnClickListener(ActivityActionListener(this, 2))

        // Listeners are attached before loadConsentStates sets the switches, and setChecked
        // notifies a switch's listener whenever its state changes, so the loader depends on the
        // updatingSwitches guard.
        analyticsSwitch.setOnCheckedChangeListener { _, _ -> saveConsent(this) }
        analyticsStorageSwitch.setOnCheckedChangeListener { _, _ -> saveConsent(this) }
        adStorageSwitch.setOnCheckedChangeListener { _, _ -> saveConsent(this) }
        adUserDataSwitch.setOnCheckedChangeListener { _, _ -> saveConsent(this) }
        adPersonalizationSwitch.setOnCheckedChangeListener { _, _ -> saveConsent(this) }

        loadConsentStates()
    }

    // Sets the title and description texts of a switch row
    fun bindSwitchRow(id: Int, titleRes: Int, descRes: Int) {
        val row = findViewById<View>(id)!!
        row.findViewById<TextView>(R.id.switchTitle)!!.setText(titleRes)
        row.findViewById<TextView>(R.id.switchDescription)!!.setText(descRes)
    }

    fun findSwitch(id: Int): SwitchCompat {
        // Returns the switchWidget child of the row with this id, the same row that bindSwitchRow
        // filled.
        return findViewById<View>(id)!!.findViewById<SwitchCompat>(R.id.switchWidget)!!
    }

    fun loadConsentStates() {
        updatingSwitches = true
        // Stored defaults differ: analytics is on (true) when no value is saved, while the four
        // consent-mode keys default to off (false); on a fresh install only the analytics switch
        // shows checked.
        analyticsSwitch.setChecked(preferences.prefs.getBoolean("key_firebase_analytics_enabled", true))
        analyticsStorageSwitch.setChecked(preferences.prefs.getBoolean("key_consent_analytics_storage", false))
        adStorageSwitch.setChecked(preferences.prefs.getBoolean("key_consent_ad_storage", false))
        adUserDataSwitch.setChecked(preferences.prefs.getBoolean("key_consent_ad_user_data", false))
        adPersonalizationSwitch.setChecked(preferences.prefs.getBoolean("key_consent_ad_personalization", false))
        // Cleared only after all five switches are set, so none of the intermediate states reaches
        // saveConsent.
        updatingSwitches = false
    }

    companion object {
        const val DEFAULT_INSET_MODE = 0

        @JvmStatic
        fun saveConsent(activity: PrivacySettingsActivity) {
            if (activity.updatingSwitches) {
                return
            }
            // All five values are read together, so each save sends the complete current switch
            // set, not only the switch that changed.
            val analytics = activity.analyticsSwitch.isChecked()
            val analyticsStorage = activity.analyticsStorageSwitch.isChecked()
            val adStorage = activity.adStorageSwitch.isChecked()
            val adUserData = activity.adUserDataSwitch.isChecked()
            val adPersonalization = activity.adPersonalizationSwitch.isChecked()

            val settingPredsuaccess = ConsentModeHelper.settingPreferences
            // The manual flag is written only when ConsentModeHelper.settingPreferences is
            // non-null; updateConsent below runs either way.
            if (settingPredsuaccess != null) {
                // Remember that the consent was changed manually
                settingPredsuaccess.prefs.edit().putBoolean("key_consent_manual", true).apply()
            }
            ConsentModeHelper.updateConsent(analytics, analyticsStorage, adStorage, adUserData, adPersonalization)
        }
    }
}
