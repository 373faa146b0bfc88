/*
 * Application class that starts the app and holds global ad and session state. onCreate installs
 * multidex and records this object in instance. It then creates the app open ad manager, builds
 * the Dagger graph and injects the activity and service injectors, and creates two notification
 * channels on Android 8+. Finally it switches Crashlytics collection on and runs an AppRunnable
 * with code 2 in the background. The static ad fields are one global copy shared with the load
 * callbacks InterstitialLoadCallback, InterstitialReloadCallback and RewardedLoadCallback and with AppOpenManager, which read and overwrite them
 * directly.
 */
package com.valtavo.lib;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.github.shadowsocks.Core;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.common.DataCollectionArbiter;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.injection.AppComponent;
import com.valtavo.lib.injection.DaggerAppComponent;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.HasServiceInjector;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;
import java.util.Random;

import javax.inject.Inject;

import kotlin.Triple;

/**
 * Application extension
 */

public class App extends MultiDexApplication implements HasActivityInjector, HasServiceInjector, LifecycleObserver {

    /**
     * The cached interstitial, or null. InterstitialLoadCallback and InterstitialReloadCallback set it on load and clear it on failure,
     * and loadInterstitialAd requests a new one only while it is null.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Attached by InterstitialLoadCallback and InterstitialReloadCallback to each interstitial as it loads, so an ad uses whatever
     * callback is stored here at that moment.
     */
    public static FullScreenContentCallback fullScreenCallback;
    /**
     * Set by RewardedLoadCallback when a rewarded ad loads and cleared when a load fails.
     */
    public static RewardedAd rewardedAd;
    public static NativeAd nativeAd;
    public static App instance;

    public static boolean initialized = false;

    public static String configVersion = "22";
    public static String currentLabel;
    public static boolean isVpnActive;
    /**
     * Wall-clock millis of the last app open ad show, written by AppOpenManager.showAdIfAvailable
     * just before the ad is shown.
     */
    public static long lastAdShownTime;
    public static byte[] cachedBytes = new byte[0];
    public static Triple configTriple = new Triple<>(null, null, null);
    public static boolean isAdShowing = false;
    public static boolean isAdLoading = false;
    /**
     * Selects the delay in scheduleAdRetry. RewardedLoadCallback sets it true after a failed rewarded load,
     * giving 15 s, and false after a successful one, giving 1 s.
     */
    public static boolean retryWithLongDelay = false;
    public static Server selectedServer = null;
    public static boolean isServerChanged = false;
    public static String statusText = "";
    public static boolean isRewardEarned = false;
    public static boolean isRewardShown = false;
    public static boolean isNativeShown = false;
    public static boolean showInterstitial = true;
    public static boolean showRewarded = true;
    public static boolean showNative = true;
    public static boolean showAppOpen = true;
    public static boolean isTimerRunning = false;
    public static boolean isPremium = false;
    public static boolean isRated = false;
    public static boolean isDialogShown = false;
    public static boolean isReconnecting = false;
    public static boolean isLimitReached = false;
    public static String defaultToken = "thdsnaskdj";
    public static boolean startupFinished;
    /**
     * The flavor's prefix of the backend paths (e.g. "ca" gives "ca-server"), set by the flavor's
     * configureFlavor.
     */
    public static String apiPrefix;
    /** One retry per process for a failed backend request; a loaded server list clears it. */
    public static boolean retryAttempted;
    public static boolean serverListPending;
    public static boolean startupRefreshDone;
    /** The Play Integrity token, and whether it was just fetched (then the subscription syncs). */
    public static byte[] tokenBytes;
    public static boolean integrityTokenFresh;
    public static boolean googleMode;
    public static boolean adSettingsReceived;
    public static boolean updatesBlocked;
    public static Server pendingServer;
    public static boolean connectPending;
    public static boolean autoSelect;
    /** Flavor values, set by the flavor's configureFlavor. */
    public static String appVersion;
    public static boolean featureEnabled;
    public static boolean extraFeatureEnabled;
    public static boolean isDebugVersion;
    /** Shared state of the navigation screen and its ads. */
    public static String appLabel;
    public static String appName;
    public static boolean translucentSystemBars;
    public static boolean isInForeground;
    public static boolean wasStopped;
    public static Activity currentActivity;
    public static long lastInterstitialTime;
    public static boolean trackBackClicks;
    public static boolean adSettingsLoaded;
    public static boolean lastServerRequested;
    public static boolean skipLastServer;
    public static boolean proRequested;
    public static boolean proDialogCancelled;
    public static String selectedRegion;
    public static Dialog closeAppDialog;
    public static String deviceInfo;
    public static String lookupToken;
    public static byte[] pemKey;
    public static Triple purchaseInfo;
    public static String skuPrice;
    /** Shared state of the dashboard's connect flow. */
    public static String connectedIp = "";
    public static String userEmail;
    public static String proId;
    public static boolean autoConnect = true;
    public static boolean autoConnectPending = true;
    public static boolean autoConnectRequested = true;
    public static boolean showConnectPrompt = true;
    public static boolean applyDefaultOnStart = true;
    public static boolean delayServerLoad;
    public static boolean listUpdated;
    public static boolean serversLoaded;
    public static boolean serverSelected;
    public static boolean startServerPending;
    public static boolean reconnectPending;
    public static boolean reconnectRequested;
    public static boolean proChecked;
    public static boolean proOfferShown;
    public static boolean autoStartDone;
    public static boolean highlightCurrentServer;
    public static boolean angleUpdatesEnabled;
    public static boolean timerEnabled;
    public static String screenName;

    /** The flavor's newer design of the server lists. */
    public static boolean isNewDesign() {
        return featureEnabled;
    }

    /** The first theme setting, 0, is the default one. */
    public static boolean isDefaultTheme() {
        return instance.getSharedPreferences("preference_setting", MODE_PRIVATE).getInt("key_theme", 0) == 0;
    }

    /** Release builds are the ones published on the Play Store. */
    public static boolean isPlayStoreRelease() {
        return !isDebugVersion;
    }

    /**
     * Posts an AppRunnable with code 1 to the main looper while retryCount is below 5. RewardedLoadCallback
     * increments the count before calling, so from 0 the first to fourth failures each schedule a
     * retry and the fifth (count 5) schedules none.
     */
    public static void scheduleAdRetry(Context context) {
        if (retryCount < 5) {
            new Handler(Looper.getMainLooper()).postDelayed(
                    new AppRunnable(context, 1),
                    retryWithLongDelay ? 15_000L : 1_000L
            );
        }
    }

    /**
     * Requests an interstitial with the ad unit from the interstitialMedium string, but only when
     * none is cached. InterstitialLoadCallback then stores the ad, or on failure posts an AppRunnable with code 0
     * five seconds later. An exception thrown by the load call itself is printed and not rethrown.
     */
    public static void loadInterstitialAd(@NonNull ContextWrapper context) {
        if (interstitialAd == null) {
            try {
                InterstitialAd.load(
                        context,
                        context.getResources().getString(R.string.interstitialMedium),
                        new AdRequest.Builder().build(),
                        new InterstitialLoadCallback(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static final String zeroValue;

    static {
        zeroValue = "0";
        startupFinished = false;
    }

    public static String versionName = "1.0";

    /**
     * True when the device reports either the television or the leanback feature. It reads the
     * static instance, so it throws a NullPointerException if called before onCreate has assigned
     * it.
     */
    public static boolean isTelevision() {
        return instance.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION)
                || instance.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    /**
     * Number of failed rewarded loads, incremented by RewardedLoadCallback and compared against 5 in
     * scheduleAdRetry.
     */
    public static int retryCount = 0;
    public static int counter = 0;

    public static NavigationActivity navigationActivity = null;

    /**
     * Filled by appComponent.inject in onCreate. activityInjector() returns this field, so it is
     * null before that call.
     */
    @Inject
    public DispatchingAndroidInjector<Activity> activityInjector;
    @Inject
    public DispatchingAndroidInjector<Service> serviceInjector;
    /**
     * Created in onCreate. Its constructor registers it for activity lifecycle callbacks on this
     * application.
     */
    public AppOpenManager appOpenManager;
    /** Timing of the periodic refresh, set by the flavor. */
    public long initialDelay;
    public long refreshInterval;

    @Override
    public final AndroidInjector<Service> serviceInjector() {
        return serviceInjector;
    }

    @Override
    public final AndroidInjector<Activity> activityInjector() {
        return activityInjector;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseAnalytics.getInstance(this);
        MultiDex.install(this);
        // Assigned before AppOpenManager is built and before anything that calls isTelevision,
        // because both depend on the static instance.
        instance = this;
        // create manager
        appOpenManager = new AppOpenManager(this);
        configureFlavor();
        // The app filter keeps this package off the VPN until unticked (key_package_off).
        getSharedPreferences("preference_setting", MODE_PRIVATE).edit().putString("key_this_package", getPackageName()).apply();
        // The theme ThemeModeListener stored: 0 follows the system, other values are night modes.
        int theme = getSharedPreferences("preference_setting", MODE_PRIVATE).getInt("key_theme", 0);
        AppCompatDelegate.setDefaultNightMode(theme == 0 ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM : theme);
        // From Android 9 a WebView data directory can't be shared between processes. Any process
        // whose name differs from the package name therefore gets its own suffix, and a failed
        // name lookup is ignored.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = getCurrentProcessName(this);
                if (!getPackageName().equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Exception ignored) {
        }
        // Builds the Dagger graph around this application and injects the two
        // DispatchingAndroidInjector fields that activityInjector() and serviceInjector() return.
        AppComponent.Builder appComponentBuilder = DaggerAppComponent.builder();
        appComponentBuilder.application(this);
        AppComponent appComponent = appComponentBuilder.build();
        appComponent.inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            Core.i(this);

        RxJavaPlugins.setErrorHandler(new CallbackHandler(2));

        // Notification channels exist only from Android 8. A default channel and a status channel
        // are each created with a description taken from string resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            {
                NotificationChannel notificationChannel = VpnSystemUtils.createDefaultChannel(getString(R.string.notification_channel_default));
                notificationChannel.setDescription(getString(R.string.notification_description_default));
                VpnSystemUtils.setChannelBlueLight(notificationChannel);
                VpnSystemUtils.enableChannelLights(notificationChannel);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            {
                NotificationChannel notificationChannel = VpnSystemUtils.createVpnStatusChannel(getString(R.string.notification_channel_status));
                notificationChannel.setDescription(getString(R.string.notification_description_status));
                VpnSystemUtils.setChannelDarkGrayLight(notificationChannel);
                VpnSystemUtils.enableChannelLights(notificationChannel);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        new Random().nextInt(5);

        {
            // Initializes Firebase and fetches the Crashlytics component, throwing at once if it
            // is absent, then forces collection on through its arbiter.
            FirebaseApp.initializeApp(this);
            FirebaseCrashlytics firebaseCrashlytics = FirebaseApp.getInstance().get(FirebaseCrashlytics.class);
            if (firebaseCrashlytics == null) {
                throw new NullPointerException("FirebaseCrashlytics component is not present.");
            }
            CrashlyticsCore crashlyticsCore = firebaseCrashlytics.a;
            Boolean bool = Boolean.TRUE;
            DataCollectionArbiter dataCollectionArbiter = crashlyticsCore.b;
            // Enables Crashlytics data collection and resolves the pending collection task
            synchronized (dataCollectionArbiter) {
                // bool is the constant TRUE, so every null check here passes: enabled is TRUE and
                // the preference key is written as true, never removed.
                if (bool != null) {
                    dataCollectionArbiter.f = false;
                }
                Boolean enabled;
                if (bool != null) {
                    enabled = bool;
                } else {
                    FirebaseApp firebaseApp = dataCollectionArbiter.b;
                    firebaseApp.a();
                    enabled = dataCollectionArbiter.a(firebaseApp.a);
                }
                dataCollectionArbiter.g = enabled;

                SharedPreferences.Editor edit = dataCollectionArbiter.a.edit();
                if (bool != null) {
                    edit.putBoolean("firebase_crashlytics_collection_enabled", true);
                } else {
                    edit.remove("firebase_crashlytics_collection_enabled");
                }
                edit.apply();

                // If b() is true and e is false, the pending task d is completed and e set, so
                // trySetResult runs once. If b() is false after completion, d is replaced by a new
                // source and e cleared, so a later enable completes the new task.
                synchronized (dataCollectionArbiter.c) {
                    if (dataCollectionArbiter.b()) {
                        if (!dataCollectionArbiter.e) {
                            dataCollectionArbiter.d.trySetResult(null);
                            dataCollectionArbiter.e = true;
                        }
                    } else if (dataCollectionArbiter.e) {
                        dataCollectionArbiter.d = new TaskCompletionSource<>();
                        dataCollectionArbiter.e = false;
                    }
                }
            }
        }
        // Runs after injection and Firebase setup, and hands an AppRunnable with code 2 to
        // the AsyncTask thread pool so it stays off the main thread.
        AsyncTask.execute(new AppRunnable(this, 2));
        // The first rewarded ad; RewardedLoadCallback retries a failed load.
        scheduleAdRetry(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the change to Core on Android 6+, using the same version gate as the Core.i
        // call in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) Core.k();
    }

    /**
     * Hook for subclasses, called during startup; does nothing here.
     */
    public void configureFlavor() {
    }

    /**
     * Finds this process's name by matching Process.myPid against the running app processes.
     * Returns null for a null context or when no entry matches.
     */
    public String getCurrentProcessName(App context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /*
     * Load callback for the interstitial requested by App.loadInterstitialAd. On success it caches the
     * ad in App.interstitialAd and attaches App.fullScreenCallback. On failure it clears the cache and
     * posts an AppRunnable with code 0, built from the saved context, five seconds later; any
     * exception from posting is swallowed.
     */
    static class InterstitialLoadCallback extends InterstitialAdLoadCallback {
        public final Context context;

        public InterstitialLoadCallback(ContextWrapper context) {
            this.context = context;
        }

        @Override
        public final void onAdLoaded(@NonNull InterstitialAd ad) {
            App.interstitialAd = ad;
            App.interstitialAd.setFullScreenContentCallback(App.fullScreenCallback);
        }

        @Override
        public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            App.interstitialAd = null;
            try {
                new Handler().postDelayed(new AppRunnable(context, 0), 5000);
            } catch (Exception ignored) {}
        }
    }

    /*
     * Interstitial load callback with no retry. Success caches the ad in App.interstitialAd with
     * App.fullScreenCallback attached, and failure only clears the cache, whereas InterstitialLoadCallback also
     * reschedules.
     */
    static class InterstitialReloadCallback extends InterstitialAdLoadCallback {
        @Override
        public final void onAdLoaded(@NonNull InterstitialAd ad) {
            App.interstitialAd = ad;
            App.interstitialAd.setFullScreenContentCallback(App.fullScreenCallback);
        }

        @Override
        public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            App.interstitialAd = null;
        }

        public InterstitialReloadCallback() {}
    }

    /*
     * Rewarded ad load callback that drives App's retry delays. Success stores the ad and selects the
     * short 1 s delay. Failure clears the ad, selects the 15 s delay, increments App.retryCount and
     * asks App.scheduleAdRetry to post another attempt with the stored context.
     */
    static class RewardedLoadCallback extends RewardedAdLoadCallback {
        public final Context context;

        @Override
        public final void onAdLoaded(@NonNull RewardedAd ad) {
            App.rewardedAd = ad;
            App.retryWithLongDelay = false;
        }

        public RewardedLoadCallback(Context context) {
            this.context = context;
        }

        @Override
        public final void onAdFailedToLoad(@NonNull LoadAdError adError) {
            App.rewardedAd = null;
            // Retry logic with delays
            App.retryWithLongDelay = true;
            App.retryCount++;
            App.scheduleAdRetry(context);
        }
    }
}
