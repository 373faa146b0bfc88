/*
 * Keeps the app's consent choices in preferences and pushes them to Firebase Analytics. The
 * choices come either from the app's own stored toggles or from the IAB TCF keys a consent tool
 * writes. loadConsent picks the source and builds five flags, then hands them to updateConsent,
 * which persists them and applies them to Firebase. Both appContext and settingPreferences must be
 * set first. Without settingPreferences nothing is stored or applied, and without appContext
 * loadConsent does nothing at all.
 */
package com.valtavo.lib.consent

import android.content.Context
import android.content.SharedPreferences
import android.os.Build

import androidx.core.content.edit

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType
import com.iabtcf.decoder.TCString
import com.valtavo.lib.SettingPreferences

object ConsentModeHelper {

    var appContext: Context? = null
    var settingPreferences: SettingPreferences? = null
    fun updateConsent(
        analytics: Boolean,
        analyticsStorage: Boolean,
        adStorage: Boolean,
        adUserData: Boolean,
        adPersonalization: Boolean
    ) {
        // Every flag is persisted before Firebase is touched, so the stored values survive even if
        // the Firebase calls fail.
        settingPreferences?.let { pref ->
            val p = pref.prefs
            // Each flag gets its own asynchronous apply; loadConsent reads these same keys back on
            // the manual path.
            p.edit().putBoolean("key_firebase_analytics_enabled", analytics).apply()
            p.edit().putBoolean("key_consent_analytics_storage", analyticsStorage).apply()
            p.edit().putBoolean("key_consent_ad_storage", adStorage).apply()
            p.edit().putBoolean("key_consent_ad_user_data", adUserData).apply()
            p.edit().putBoolean("key_consent_ad_personalization", adPersonalization).apply()
            // The configured marker is only ever set to true here, and only when at least one of
            // the four storage or ad flags is granted; analytics alone does not set it.
            if(analyticsStorage || adStorage || adUserData || adPersonalization) p.edit { putBoolean("key_consent_configured", true) }
            appContext?.let {
                // Any exception from Firebase is swallowed. The inner runCatching keeps a
                // setConsent failure apart from the collection toggle already applied.
                runCatching {
                    val fa = FirebaseAnalytics.getInstance(it)
                    fa.setAnalyticsCollectionEnabled(analytics)
                    val granted = FirebaseAnalytics.ConsentStatus.GRANTED
                    val denied = FirebaseAnalytics.ConsentStatus.DENIED
                    runCatching {
                        // Each consent type maps true to GRANTED and false to DENIED.
                        fa.setConsent(
                            mapOf(
                                ConsentType.ANALYTICS_STORAGE to if (analyticsStorage) granted else denied,
                                ConsentType.AD_STORAGE to if (adStorage) granted else denied,
                                ConsentType.AD_USER_DATA to if (adUserData) granted else denied,
                                ConsentType.AD_PERSONALIZATION to if (adPersonalization) granted else denied
                            )
                        )
                    }
                }
            }
        }

    }

    /**
     * Ưu tiên đọc từ toggle của mình (key_consent_manual) nếu có, ngược lại parse từ UMP/TCF.
     */
    fun loadConsent() {
        val context = appContext ?: return
        // When the manual toggle is on, the stored flags are replayed through updateConsent. Flags
        // never written default to analytics enabled and the four consent types denied.
        settingPreferences?.let { pref ->
            if (pref.prefs.getBoolean(
                    "key_consent_manual",
                    false
                )
            ) {
                val p = pref.prefs
                updateConsent(
                    analytics = p.getBoolean(
                        "key_firebase_analytics_enabled",
                        true
                    ),
                    analyticsStorage = pref.prefs.getBoolean("key_consent_analytics_storage", false),
                    adStorage = pref.prefs.getBoolean("key_consent_ad_storage", false),
                    adUserData = pref.prefs.getBoolean("key_consent_ad_user_data", false),
                    adPersonalization = pref.prefs.getBoolean("key_consent_ad_personalization", false)
                )
                // Returning here skips TCF parsing entirely, even when TCF keys exist.
                return
            }
        }
        // Không có toggle: parse từ UMP/TCF
        var prefs: SharedPreferences =
            context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        if (!TcfConsentParser.hasTcfData(prefs)) {
            val fallbackPrefs =
                context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            if (TcfConsentParser.hasTcfData(fallbackPrefs)) prefs = fallbackPrefs
        }
        // IABTCF_gdprApplies có thể được lưu dạng Int, Long, Boolean hoặc String
        val gdprApplies = if (prefs.contains("IABTCF_gdprApplies")) {
            // A missing key or an unrecognised type counts as GDPR applying, which leads to the
            // stricter TCF path. A String "0" or an Int 0 means it does not apply.
            when (val value = prefs.all["IABTCF_gdprApplies"]) {
                is Int -> value == 1
                is Long -> value == 1L
                is Boolean -> value
                is String -> value == "1" || value.equals("true", ignoreCase = true)
                else -> true
            }
        } else {
            true
        }
        val state = if (!gdprApplies) {
            // Outside GDPR every flag is granted. The argument order is analyticsStorage,
            // adStorage, adUserData, adPersonalization, firebaseAnalyticsEnabled.
            TcfConsentState(true, true, true, true, true)
        } else {
            val tcString = prefs.getString("IABTCF_TCString", null)?.trim().orEmpty()
            // The full TC string is decoded only on API 26 or higher. An empty string, an older
            // API or any decode exception yields null and falls through to the purpose string.
            val decodedState = if (tcString.isNotEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    TcfConsentParser.stateFromTcString(TCString.decode(tcString))
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
            decodedState ?: run {
                val purposeConsents = prefs.getString("IABTCF_PurposeConsents", null)?.trim().orEmpty()
                if (purposeConsents.isNotEmpty()) {
                    // Analytics needs purpose 1 together with any of purposes 8, 9 or 10, and the
                    // same value also drives firebaseAnalyticsEnabled.
                    val analyticsGranted = TcfConsentParser.hasPurposeConsent(1, purposeConsents) &&
                            (TcfConsentParser.hasPurposeConsent(8, purposeConsents) ||
                                    TcfConsentParser.hasPurposeConsent(9, purposeConsents) ||
                                    TcfConsentParser.hasPurposeConsent(10, purposeConsents))
                    // Worked case: with purposes 1, 7 and 9 granted, analytics and adStorage are
                    // true and adUserData is true through 7. adPersonalization is false because 3
                    // and 4 are missing.
                    TcfConsentState(
                        analyticsGranted,
                        TcfConsentParser.hasPurposeConsent(1, purposeConsents),
                        TcfConsentParser.hasPurposeConsent(1, purposeConsents) &&
                                TcfConsentParser.hasPurposeConsent(7, purposeConsents),
                        TcfConsentParser.hasPurposeConsent(1, purposeConsents) &&
                                TcfConsentParser.hasPurposeConsent(3, purposeConsents) &&
                                TcfConsentParser.hasPurposeConsent(4, purposeConsents),
                        analyticsGranted
                    )
                } else {
                    // When GDPR applies but there is neither a TC string nor a purpose string,
                    // everything is denied.
                    TcfConsentState(false, false, false, false, false)
                }
            }
        }

        // This rewrites the key_consent_* values but not key_consent_manual, so the next call
        // takes the TCF path again.
        updateConsent(
            analytics = state.firebaseAnalyticsEnabled,
            analyticsStorage = state.analyticsStorage,
            adStorage = state.adStorage,
            adUserData = state.adUserData,
            adPersonalization = state.adPersonalization
        )

    }
}
