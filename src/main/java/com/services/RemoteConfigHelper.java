/*
 * Fetches Firebase Remote Config with a 20-second watchdog. initRemoteConfig has to run first. It
 * obtains the FirebaseRemoteConfig instance, submits a task built from that instance and a
 * settings object to the instance's executor without waiting, and creates the main-thread handler
 * and TimeoutTask. fetchConfig then schedules the timeout and starts a fetch chain whose
 * completion, failure and cancellation each go to a RemoteConfigResultListener holding this
 * helper.
 */
package com.services;

import ads_mobile_sdk.yu3;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.concurrent.FirebaseExecutors;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.a_2;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.HashMap;

import services.RemoteConfigResultListener;
import tasks.TimeoutTask;

public class RemoteConfigHelper {

    public Handler handler;
    public FirebaseRemoteConfig remoteConfig;
    public RemoteConfigHelperCompleteListener completeListener;
    public RemoteConfigHelperFailureListener failureListener;
    public TimeoutTask timeoutTask;

    public interface RemoteConfigHelperCompleteListener {
        void onComplete(String value, Throwable error);
    }

    public interface RemoteConfigHelperFailureListener {
        void onFailure(Throwable error);
    }

    public final void fetchConfig(Activity activity) {
        // Scheduled before the fetch starts, so timeoutTask runs on the main thread after 20 000
        // ms unless something removes it from handler first; handler and timeoutTask stay null
        // until initRemoteConfig has run.
        handler.postDelayed(timeoutTask, 20000L);
        final FirebaseRemoteConfig remoteConfig = this.remoteConfig;
        final ConfigFetchHandler configFetchHandler = remoteConfig.e;
        // Reads the stored minimum_fetch_interval_in_seconds value, falling back to
        // ConfigFetchHandler.j when none is stored, and feeds it into the first task of the chain.
        final long minimumFetchInterval = configFetchHandler.h.a.getLong("minimum_fetch_interval_in_seconds", ConfigFetchHandler.j);
        // A copy of configFetchHandler.i, so the X-Firebase-RC-Fetch-Type entry added next does
        // not change the shared map.
        final HashMap map = new HashMap(configFetchHandler.i);
        map.put("X-Firebase-RC-Fetch-Type", "BASE/1");
        // The complete and failure listeners are bound to the activity and are removed when it
        // stops; the cancel listener is not activity-scoped.
        configFetchHandler.f.b().continueWithTask(configFetchHandler.c,
                        new com.google.android.datatransport.runtime.scheduling.jobscheduling.d(configFetchHandler, minimumFetchInterval, map))
                .onSuccessTask(FirebaseExecutors.a(), new com.google.crypto.tink.streamingaead.internal.a_2(23))
                .onSuccessTask(remoteConfig.b, new a_2(remoteConfig))
                .addOnCompleteListener(activity, new RemoteConfigResultListener(this))
                .addOnFailureListener(activity, new RemoteConfigResultListener(this))
                .addOnCanceledListener(new RemoteConfigResultListener(this));
    }

    public final void initRemoteConfig() {
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        int[] fetchIntervals = ConfigFetchHandler.k;
        builder.a = 0L;
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings(builder);
        FirebaseRemoteConfig remoteConfig = ((RemoteConfigComponent) FirebaseApp.getInstance().get(RemoteConfigComponent.class)).b();
        this.remoteConfig = remoteConfig;
        Tasks.call(remoteConfig.b, new yu3(7, remoteConfig, settings));
        handler = new Handler(Looper.getMainLooper());
        timeoutTask = new TimeoutTask(this, 8);
    }

}
