/*
 * Runs the UMP consent flow at startup and from settings, and answers whether ads may be
 * requested. gatherConsent starts a consent info update guarded by a ten-second timeout.
 * ConsentInfoCallbacks and the timeout race each other, and finishGathering lets only the first of
 * them apply consent through ConsentModeHelper.loadConsent and call the listener.
 * showConsentFormAgain reopens the consent or privacy options form on demand. appContext must be
 * set before either flow runs, and before canRequestAds can return true in release builds.
 */
package com.valtavo.lib.consent

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit

import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.valtavo.lib.App
import com.valtavo.lib.feature.settings.SettingsAction

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.internal.Ref

/**
 * Consent manager: UMP (GDPR) + Firebase Consent Mode.
 */


object GoogleMobileAdsConsentManager {

    /** App Context. Phải set trước [gatherConsent] / [showConsentFormAgain]. */
    lateinit var appContext: Context

    /**
     * Shared with ConsentInfoCallbacks, so the same handler that posted the timeout can cancel it.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    private const val CONSENT_TIMEOUT_MS = 10_000L

    /**
     * Debug builds always get false, so no ads are requested. Release builds defer to UMP, and a
     * missing appContext or any UMP exception also yields false.
     */
    val canRequestAds: Boolean
        get() {
            if (App.isDebugVersion) return false
            if (!isConsentRequired()) return true
            if (!::appContext.isInitialized) return false
            return try {
                UserMessagingPlatform.getConsentInformation(appContext).canRequestAds()
            } catch (e: Exception) {
                false
            }
        }

    /**
     * Có cần hỏi Consent (GDPR/UMP) hay không.
     * - Debug: không bắt buộc (false).
     * - Release: luôn cần (true).
     */
    fun isConsentRequired(): Boolean = !App.isDebugVersion

    // ─────────────────────────────────────────────────────────────────────────
    //  Public API
    // ─────────────────────────────────────────────────────────────────────────

    fun gatherConsent(
        activity: AppCompatActivity,
        listener: OnConsentGatheringFinishedListener
    ) {
        // Debug builds finish at once, without reading or applying any consent.
        if (!isConsentRequired()) {
            listener.onConsentGatheringFinished()
            return
        }
        // These holders are shared with ConsentInfoCallbacks and the timeout; finished makes sure
        // only one of them completes the flow.
        val finished = AtomicBoolean(false)
        val isFromTimeoutRef = Ref.BooleanRef()
        val timeoutRunnableRef = Ref.ObjectRef<Runnable>()
        val timeoutRunnable = Runnable {
            isFromTimeoutRef.element = true
            finishGathering(finished, isFromTimeoutRef, listener, timeoutRunnableRef, true)
        }
        timeoutRunnableRef.element = timeoutRunnable
        // The timeout is armed before the request, so a UMP call that never answers still ends the
        // flow after 10,000 ms.
        mainHandler.postDelayed(timeoutRunnable, CONSENT_TIMEOUT_MS)

        val consentInfo = UserMessagingPlatform.getConsentInformation(appContext)
        val params = ConsentRequestParameters.Builder().build()
        // Success branches inside ConsentInfoCallbacks; a request error finishes at once with
        // whatever consent is already stored.
        consentInfo.requestConsentInfoUpdate(
            activity,
            params,
            ConsentInfoCallbacks(activity, timeoutRunnableRef, isFromTimeoutRef, finished, listener),
            { _ -> finishGathering(finished, isFromTimeoutRef, listener, timeoutRunnableRef, false) }
        )
    }

    fun finishGathering(
        finished: AtomicBoolean,
        isFromTimeoutRef: Ref.BooleanRef,
        listener: OnConsentGatheringFinishedListener,
        timeoutRunnableRef: Ref.ObjectRef<Runnable>,
        isFromTimeout: Boolean
    ) {
        // compareAndSet lets only the first caller through. A timeout firing after a form
        // dismissal, or the reverse, returns here without effect.
        if (!finished.compareAndSet(false, true)) return
        // Cancelling is harmless if the timeout already ran or was removed earlier.
        mainHandler.removeCallbacks(timeoutRunnableRef.element)
        // After a timeout, the manual flag is cleared so loadConsent reads TCF data instead of
        // stored toggles; otherwise loadConsent runs unchanged.
        if (isFromTimeoutRef.element) {
            ConsentModeHelper.settingPreferences?.prefs?.edit { putBoolean("key_consent_manual", false) }
            ConsentModeHelper.loadConsent()
        }
        else ConsentModeHelper.loadConsent()
        listener.onConsentGatheringFinished()
    }

    /**
     * Mở form UMP. Nếu không cần consent hoặc form không sẵn sàng → [onFormUnavailable].
     * Gọi [onFormDismissed] khi user đã đồng ý xong trong form.
     * [appContext] phải được set.
     */
    fun showConsentFormAgain(activity: Activity, onFormDismissed: SettingsAction, onFormUnavailable: SettingsAction) {
        if (!isConsentRequired()) {
            onFormUnavailable.run()
            return
        }
        val consentInfo = UserMessagingPlatform.getConsentInformation(appContext)
        val params = ConsentRequestParameters.Builder().build()
        // Unlike gatherConsent there is no timeout here, so the callbacks only run if UMP answers.
        UserMessagingPlatform.getConsentInformation(appContext).requestConsentInfoUpdate(
            activity,
            params,
            { afterConsentInfoUpdated(activity, consentInfo, onFormUnavailable, onFormDismissed) },
            { formError -> onFormUnavailable.run() }
        )
    }

    /**
     * Tries the consent form first and falls back to the privacy options form when UMP marks it
     * required; otherwise it reports the form as unavailable. A consent form that fails to load
     * takes the same fallback.
     */
    private fun afterConsentInfoUpdated(
        activity: Activity,
        consentInfo: ConsentInformation,
        onFormUnavailable: Runnable,
        onFormDismissed: Runnable
    ) {
        // Không có form consent: hiển thị form privacy options nếu cần.
        val showPrivacyOptionsForm = {
            if (consentInfo.privacyOptionsRequirementStatus ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
            ) {
                // The dismissal callback runs whatever form error is passed to it.
                UserMessagingPlatform.showPrivacyOptionsForm(activity) { onFormDismissed.run() }
            } else {
                onFormUnavailable.run()
            }
        }
        if (!consentInfo.isConsentFormAvailable) {
            showPrivacyOptionsForm()
        } else {
            // The form is loaded only after the update confirms one exists, and its dismissal is
            // reported the same way as the privacy form's.
            UserMessagingPlatform.loadConsentForm(
                activity,
                { consentForm -> consentForm.show(activity) { onFormDismissed.run() } },
                { showPrivacyOptionsForm() }
            )
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Nested interface
    // ─────────────────────────────────────────────────────────────────────────

    fun interface OnConsentGatheringFinishedListener {
        /**
         * Called once per gatherConsent, on whichever path finishes first.
         */
        fun onConsentGatheringFinished()
    }
}
