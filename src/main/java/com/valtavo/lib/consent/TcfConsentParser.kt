package com.valtavo.lib.consent

import android.content.SharedPreferences

import com.iabtcf.decoder.TCString

/**
 * Reads the IAB TCF keys a consent tool stores: whether any are there, the consent state of a
 * decoded TC string, and one purpose of the IABTCF_PurposeConsents string ("1" = granted).
 */
internal object TcfConsentParser {

    fun hasTcfData(prefs: SharedPreferences): Boolean =
        prefs.contains("IABTCF_TCString") || prefs.contains("IABTCF_PurposeConsents")

    fun hasPurposeConsent(purpose: Int, purposeConsents: String): Boolean =
        purposeConsents.length >= purpose && purposeConsents[purpose - 1] == '1'

    /** The same purpose rules as loadConsent applies to the purpose string. */
    fun stateFromTcString(tcString: TCString): TcfConsentState {
        val purposes = tcString.purposesConsent
        val analytics = purposes.contains(1) && purposes.containsAny(8, 9, 10)
        return TcfConsentState(
            analytics,
            purposes.contains(1),
            purposes.contains(1) && purposes.contains(7),
            purposes.contains(1) && purposes.contains(3) && purposes.contains(4),
            analytics
        )
    }
}
