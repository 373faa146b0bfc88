/*
 * Continues the consent flow that gatherConsent starts, first as the consent info update listener
 * and then, as a second instance, as the form load listener. Every branch ends in
 * GoogleMobileAdsConsentManager.finishGathering with the shared finished flag, timeout holder and
 * listener. The first completion wins and later ones are ignored.
 */
package com.valtavo.lib.consent

import androidx.appcompat.app.AppCompatActivity

import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.internal.Ref

/**
 * Callbacks cho [ConsentInformation.requestConsentInfoUpdate] và [UserMessagingPlatform.loadConsentForm]:
 * - onConsentInfoUpdateSuccess: kiểm tra canRequestAds / isConsentFormAvailable, rẽ nhánh load form hoặc gọi listener.
 * - onConsentFormLoadSuccess: show form, đợi dismiss rồi gọi listener.
 */

class ConsentInfoCallbacks(
    private val activity: AppCompatActivity,
    private val timeoutRunnableRef: Ref.ObjectRef<Runnable>,
    private val isFromTimeoutRef: Ref.BooleanRef,
    private val finished: AtomicBoolean,
    private val listener: GoogleMobileAdsConsentManager.OnConsentGatheringFinishedListener
) : ConsentInformation.OnConsentInfoUpdateSuccessListener,
    UserMessagingPlatform.OnConsentFormLoadSuccessListener {

    /**
     * Reads fresh consent info from the shared appContext rather than a stored instance.
     */
    override fun onConsentInfoUpdateSuccess() {
        val consentInfo = UserMessagingPlatform.getConsentInformation(GoogleMobileAdsConsentManager.appContext)
        when {
            // When ads are already allowed, the flow finishes with whatever consent UMP has
            // stored.
            consentInfo.canRequestAds() ->
                GoogleMobileAdsConsentManager.finishGathering(
                    finished,
                    isFromTimeoutRef,
                    listener,
                    timeoutRunnableRef,
                    false
                )
            // With no form available the flow also finishes. Otherwise a new instance with the
            // same shared holders handles the form load, and a load error finishes the flow like
            // the branches above.
            !consentInfo.isConsentFormAvailable ->
                GoogleMobileAdsConsentManager.finishGathering(
                    finished,
                    isFromTimeoutRef,
                    listener,
                    timeoutRunnableRef,
                    false
                )
            else -> UserMessagingPlatform.loadConsentForm(
                activity,
                ConsentInfoCallbacks(
                    activity,
                    timeoutRunnableRef,
                    isFromTimeoutRef,
                    finished,
                    listener
                ),
                { _ ->
                    GoogleMobileAdsConsentManager.finishGathering(
                        finished,
                        isFromTimeoutRef,
                        listener,
                        timeoutRunnableRef,
                        false
                    )
                }
            )
        }
    }

    override fun onConsentFormLoadSuccess(consentForm: ConsentForm) {
        // The timeout is cancelled before the form appears, so a user still reading it is not cut
        // off at ten seconds; the flow then ends only on dismissal.
        GoogleMobileAdsConsentManager.mainHandler.removeCallbacks(timeoutRunnableRef.element)
        // Dismissal finishes the flow whether or not a form error is passed.
        consentForm.show(activity) { _ ->
            GoogleMobileAdsConsentManager.finishGathering(
                finished,
                isFromTimeoutRef,
                listener,
                timeoutRunnableRef,
                false
            )
        }
    }
}
