package com.valtavo.lib.consent

/**
 * Kết quả đọc TCF v2 / Firebase Consent Mode từ SharedPreferences hoặc Google CMP.
 */
internal data class TcfConsentState(
    val analyticsStorage: Boolean,
    val adStorage: Boolean,
    val adUserData: Boolean,
    val adPersonalization: Boolean,
    val firebaseAnalyticsEnabled: Boolean
)
