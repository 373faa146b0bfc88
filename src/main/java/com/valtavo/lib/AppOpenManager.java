/*
 * Loads and shows app open ads. The constructor registers for activity callbacks and passes itself
 * to ProcessLifecycleOwner. The activity callbacks keep currentActivity at the last started or
 * resumed activity, and onStart is the ON_START handler. onStart shows an ad only over a
 * NavigationActivity that accepts one. showAdIfAvailable shows the cached ad or requests a new
 * one, and ShowCallback and LoadCallback update the cache so that at most one ad is held.
 */
package com.valtavo.lib;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.valtavo.lib.feature.naviagation.NavigationActivity;

/**
 * Loads and shows app open ads.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public final App app;
    public Activity currentActivity;
    /**
     * Static, so every manager shares it. ShowCallback sets it while an ad is on screen and
     * clears it on dismissal.
     */
    public static boolean isShowingAd = false;
    /**
     * The single cached ad. LoadCallback sets it on load and ShowCallback clears it on
     * dismissal; loadAd does nothing while it is non-null.
     */
    public AppOpenAd appOpenAd = null;

    /**
     * Constructor
     */
    public AppOpenManager(App myApplication) {
        this.app = myApplication;
        this.app.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * onStart(): Called when App in foreground
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // With no tracked activity there is nothing to show over, and activities other than
        // NavigationActivity are skipped too.
        if (currentActivity != null) {
            if (currentActivity instanceof NavigationActivity) {
                NavigationActivity activity = (NavigationActivity) currentActivity;
                if (activity.shouldShowAppOpen())
                    showAdIfAvailable();
            }

        }
    }

    @Override
    public final void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared when any activity is destroyed, even one that is not current, so onStart may
        // find null until the next start or resume.
        currentActivity = null;
    }

    /**
     * Request an ad
     */
    public final void loadAd() {
        // Do not load ad if there is an unused ad already.
        if (appOpenAd != null) {
            return;
        }

        // A new callback is made for each request. LoadCallback ignores failures, so another
        // request happens only on a later showAdIfAvailable call.
        loadCallback = new LoadCallback(this);
        AdRequest request = new AdRequest.Builder().build();
        // Portrait ad using the ad unit from the open string resource.
        AppOpenAd.load(
                app, app.getString(R.string.open), request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public final void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && appOpenAd != null) {
            // Recorded before show in the shared App.lastAdShownTime.
            App.lastAdShownTime = System.currentTimeMillis();
            ShowCallback fullScreenContentCallback = new ShowCallback(this);
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // Otherwise, when an ad is already showing or none is cached, this falls back to
            // loadAd, which returns early if an ad is still cached.
            appOpenAd.show(currentActivity);
        } else loadAd();
    }

    public interface DismissListener {

    }

    /*
     * Full-screen callback attached to each app open ad just before it is shown. Showing sets the
     * shared isShowingAd flag. Dismissal drops the used ad, clears the flag and requests the next ad
     * at once. A failed show leaves all state as it was.
     */
    static class ShowCallback extends FullScreenContentCallback {
        public final AppOpenManager manager;

        public ShowCallback(AppOpenManager manager) {
            this.manager = manager;
        }

        @Override
        public final void onAdDismissedFullScreenContent() {
            manager.appOpenAd = null;
            AppOpenManager.isShowingAd = false;
            manager.loadAd();
        }

        @Override
        public final void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {}

        @Override
        public final void onAdShowedFullScreenContent() {
            AppOpenManager.isShowingAd = true;
        }
    }

    /*
     * Load callback for AppOpenManager.loadAd. A loaded ad is cached in the manager's appOpenAd. A
     * failure does nothing, leaving appOpenAd null so the next loadAd call requests again.
     */
    static class LoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
        public final AppOpenManager manager;

        @Override
        public final void onAdLoaded(@NonNull AppOpenAd ad) {
            manager.appOpenAd = ad;
        }

        public LoadCallback(AppOpenManager manager) {
            this.manager = manager;
        }

        @Override
        public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {}
    }
}
