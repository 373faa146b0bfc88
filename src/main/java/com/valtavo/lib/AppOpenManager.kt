/*
 * Shows a full-screen AppOpen ad whenever the process returns to the foreground, and keeps one ad
 * loaded ahead of time. The activity callbacks keep currentActivity pointing at a live activity.
 * onStart reads that activity and calls showAdIfAvailable, which either shows the cached appOpenAd
 * or tells the caller to continue and calls loadAd. The shared isAdShowing flag blocks a second
 * show and pauses activity tracking while an ad is on screen. Every show path ends by dropping the
 * used ad and loading a fresh one.
 */
package com.valtavo.lib

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.os.Bundle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.valtavo.lib.consent.GoogleMobileAdsConsentManager
import com.valtavo.lib.feature.naviagation.NavigationActivity
import com.valtavo.lib.util.AdsLogger

/**
 * Application-wide AppOpen ad lifecycle manager.
 *
 * - Registered as [ProcessLifecycleOwner] observer
 * - Registered as [Application.ActivityLifecycleCallbacks] to track the current Activity
 * - Exposes [showAdIfAvailable] for manual triggers
 *
 * On every `ProcessLifecycleOwner` ON_START, if the current activity is a [NavigationActivity] that allows it,
 * a loaded AppOpen ad is displayed. If the ad is unavailable, a new one is loaded.
 */
class AppOpenManager(private val app: App) :
    DefaultLifecycleObserver,
    Application.ActivityLifecycleCallbacks {

    /**
     * isAdShowing lives in the companion, so it is one flag for the whole process. Both the
     * tracking callbacks below and showAdIfAvailable read it.
     */
    companion object {
        var isAdShowing = false
        /**
         * A null listener makes this a no-op. showAdIfAvailable routes every outcome through here,
         * so a caller waiting to continue is called back on every path.
         */
        fun notifyDismissed(listener: AdDismissListener?) {
            listener?.onDismissed()
        }
    }

    /** Called when the AppOpen ad is dismissed to continue app flow. */
    fun interface AdDismissListener {
        fun onDismissed()
    }

    interface DismissListener

    /**
     * Single-use: set only by a successful load, and cleared after a dismissal, a failed show or a
     * thrown show.
     */
    private var appOpenAd: AppOpenAd? = null
    private var currentActivity: Activity? = null

    // Orientation the loaded ad was requested for; -1 until one is loaded.
    private var orientation: Int = -1

    /**
     * Registration happens on construction, so the manager must be built from the Application
     * before the first activity is created if onActivityCreated is to see it.
     */
    init {
        app.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.Companion.get().lifecycle.addObserver(this)
    }

    // ── ProcessLifecycleOwner ──────────────────────────────────────────

    /** Called when the app moves to foreground — show ad if available. */
    override fun onStart(owner: LifecycleOwner) {
        // Nothing is shown when no activity is tracked, for example after the last one was
        // destroyed.
        val activity = currentActivity ?: return
        if (activity is NavigationActivity && activity.shouldShowLaunchAd()) {
            showAdIfAvailable(activity)
        }
    }

    // ── Activity lifecycle tracking ────────────────────────────────────

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Only fills an empty slot; later activities take over through onActivityStarted and
        // onActivityResumed.
        if (currentActivity == null) currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Dropping the reference on destroy keeps a dead activity from being used as the host for
        // an ad.
        if (currentActivity == activity) currentActivity = null
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {
        // Activities started while an ad is on screen do not replace the tracked activity, so the
        // app's own activity is kept as the host.
        if (!isAdShowing) currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        if (!isAdShowing) currentActivity = activity
    }

    // ── Public API ─────────────────────────────────────────────────────

    /** Load a new ad if none is loaded or the orientation changed. */
    fun loadAd() {
        val adId = app.getString(R.string.app_open_unit_id)
        // Consent is checked first. App.isAdsSdkReady is only consulted when consent passes, and
        // it receives loadAd itself as a lambda.
        val canRequest = run {
            GoogleMobileAdsConsentManager.canRequestAds &&
                    App.isAdsSdkReady { loadAd() }
        }
        if (!canRequest) return
        // Without a tracked activity, the request is treated as portrait.
        val currentOrientation =
            currentActivity?.resources?.configuration?.orientation
                ?: Configuration.ORIENTATION_PORTRAIT

        // An ad already loaded for the same orientation is kept. For example, one loaded in
        // portrait (1) is replaced once the activity reports landscape (2).
        if (appOpenAd != null && orientation == currentOrientation) return

        val adRequest = AdRequest.Builder(adId).build()
        val openCallback = object : AdLoadCallback<AppOpenAd> {
            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
                // Stores the orientation captured when the request was made, not the one at load
                // completion.
                orientation = currentOrientation
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                // No retry happens here; the next loadAd call, usually from showAdIfAvailable or a
                // dismissal, requests again.
                appOpenAd = null
            }
        }
        AppOpenAd.load(adRequest, openCallback)
    }

    /**
     * Shows the AppOpen ad if it is loaded and no other ad is showing.
     * Attempts immediately to show the ad if allowed; otherwise, loads it for later.
     *
     * @param activity    The current visible activity (can be null).
     * @param onAdDismiss Optional listener for when the ad is dismissed.
     */
    fun showAdIfAvailable(activity: Activity? = null, onAdDismiss: AdDismissListener? = null) {
        val adId = app.getString(R.string.app_open_unit_id)
        // Prefers the passed activity and falls back to the tracked one; either is skipped if it
        // is finishing or destroyed.
        val visibleActivity = activity?.takeIf { !it.isFinishing && !it.isDestroyed } ?: currentActivity?.takeIf { !it.isFinishing && !it.isDestroyed }

        val canRequest = GoogleMobileAdsConsentManager.canRequestAds
        // Each early exit tells the caller to continue without an ad and starts a load, so a later
        // show can succeed.
        if (!canRequest) {
            notifyDismissed(onAdDismiss)
            loadAd()
            return
        }

        if (visibleActivity == null) {
            notifyDismissed(onAdDismiss)
            loadAd()
            return
        }

        val ad = appOpenAd
        // isAdShowing keeps a second show from starting over one already on screen.
        if (isAdShowing || ad == null) {
            notifyDismissed(onAdDismiss)
            loadAd()
            return
        }

        // Records the wall-clock time in milliseconds at the moment a show is attempted.
        App.loadedAppOpenAd = System.currentTimeMillis()
        // The event callback is passed through AdsLogger.withLogging with the unit id before being
        // attached, so both end states below go through it.
        ad.adEventCallback = AdsLogger.withLogging(adId, object : AppOpenAdEventCallback {
            override fun onAdDismissedFullScreenContent() {
                // Dismissal and show failure reset the same state: drop the used ad, clear the
                // flag, resume the caller and preload the next ad.
                appOpenAd = null
                isAdShowing = false
                notifyDismissed(onAdDismiss)
                loadAd()
            }

            override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                appOpenAd = null
                isAdShowing = false
                notifyDismissed(onAdDismiss)
                loadAd()
            }
        })
        // Set before show, so activity callbacks fired while the ad opens leave currentActivity
        // alone.
        isAdShowing = true
        try {
            ad.show(visibleActivity)
        } catch (e: RuntimeException) {
            // A thrown show is handled like a failed one, so isAdShowing cannot stay true.
            appOpenAd = null
            isAdShowing = false
            notifyDismissed(onAdDismiss)
            loadAd()
        }
    }
}
