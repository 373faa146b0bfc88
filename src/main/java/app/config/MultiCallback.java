/*
 * Packs an integer role and three untyped captured values into one object that can serve as many
 * different callback interfaces, each of which casts the three values to the types its own role
 * expects. Which interface method runs depends on where the object was registered, and onSuccess
 * and then(Task) also branch on kind to choose between roles that share a signature. The roles
 * cover transition cancellation, a transport event handoff inside a synchronization guard, sizing
 * of status and navigation spacer views from window insets, player load error dispatch, Firestore
 * document results, rollout state delivery, callable context assembly, task outcome forwarding,
 * custom signal caching and opening the realtime config connection. All four fields are final and
 * set once in a constructor, so every role depends on the caller placing values in the slots its
 * casts expect.
 */
package app.config;

import ads_mobile_sdk.yu3;

import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.os.CancellationSignal;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.transition.Transition;

import app.rollouts.RolloutsNotifier;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.functions.FirebaseContextProvider;
import com.google.firebase.functions.HttpsCallableContext;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;
import com.valtavo.lib.R;
import com.valtavo.lib.data.firestore.FirestoreDataSource;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.util.SafeInsets;

import io.reactivex.SingleEmitter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shared callback whose role is chosen by {@code kind}; the three captured values are interpreted per role.
 */
public final class MultiCallback implements OnSuccessListener, ListenerSet.Event, CancellationSignal.OnCancelListener, Continuation, SuccessContinuation, OnApplyWindowInsetsListener, SynchronizationGuard.CriticalSection {
    /**
     * Only onSuccess and then(Task) read this; every other callback method ignores it, and the
     * five-argument constructor always sets it to 1.
     */
    public final int kind;

    /**
     * Its type differs per role and is fixed only by the cast in whichever method reads it; the
     * same holds for second and third.
     */
    public final Object first;

    public final Object second;

    public final Object third;

    @Override
    public void onCancel() {
        Runnable cancelAction = (Runnable) this.first;
        Transition transition = (Transition) this.second;
        Runnable endAction = (Runnable) this.third;
        // With no cancel action captured, the transition is cancelled and the end action runs in
        // its place; otherwise only the captured action runs and the transition is left untouched.
        if (cancelAction == null) {
            transition.cancel();
            endAction.run();
            return;
        }
        cancelAction.run();
    }

    @Override
    public Object execute() {
        DefaultScheduler scheduler = (DefaultScheduler) this.first;
        TransportContext transportContext = (TransportContext) this.second;
        EventInternal event = (EventInternal) this.third;
        // Runs as the critical section of a synchronization guard, so both scheduler calls happen
        // together: the event goes to d for the given context, then a is called with that context
        // and 1. Returns null because the section yields no value.
        scheduler.d.B1(transportContext, event);
        scheduler.a.a(transportContext, 1);
        return null;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        NavigationActivity activity = (NavigationActivity) this.first;
        View statusView = (View) this.second;
        View navView = (View) this.third;
        boolean isConsentRequired = NavigationActivity.consentRequested;
        // Field b of the resolved insets sizes the status spacer and field d sizes the navigation
        // spacer.
        Insets safeInsets = SafeInsets.resolve(insetsCompat, false);
        // Each spacer takes the height of its inset and is hidden with GONE when that inset is 0,
        // so no empty strip remains; a null view is skipped.
        if (statusView != null) {
            statusView.getLayoutParams().height = safeInsets.b;
            statusView.setVisibility(safeInsets.b > 0 ? View.VISIBLE : View.GONE);
            statusView.requestLayout();
        }

        // Landscape makes the navigation spacer transparent, while portrait gives it a colour
        // resource taken from the activity.
        boolean isLandscape = view.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (navView != null) {
            navView.getLayoutParams().height = safeInsets.d;
            navView.setVisibility(safeInsets.d > 0 ? View.VISIBLE : View.GONE);
            navView.requestLayout();
            if (isLandscape) {
                navView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                navView.setBackgroundColor(activity.getColor(R.color.navigation_bar_color));
            }
        }

        // The insets are returned unchanged, so later listeners and child views still receive
        // them.
        return insetsCompat;
    }

    /**
     * Forwards the captured event time, media load data and exception to the listener's o method;
     * these are the values kept by the five-argument constructor.
     */
    @Override
    public void invoke(Object o) {
        ((AnalyticsListener) o).o((AnalyticsListener.EventTime) this.first, (MediaLoadData) this.second, (IOException) this.third);
    }

    @Override
    public void onSuccess(Object o) {
        switch (this.kind) {
            case 0:
                SingleEmitter emitter = (SingleEmitter) this.first;
                String feedType = (String) this.second;
                String docId = (String) this.third;
                DocumentSnapshot snap = (DocumentSnapshot) o;
                // A non-null c means the document exists and is emitted; otherwise a NOT_FOUND
                // error names the path, for example feedType "news" and docId "a1" give "Document
                // not found: news/a1".
                if (snap.c != null) {
                    FirestoreDataSource.emitSuccess(emitter, snap);
                } else {
                    FirestoreDataSource.emitError(emitter, new FirebaseFirestoreException("Document not found: " + feedType + "/" + docId, FirebaseFirestoreException.Code.NOT_FOUND));
                }
                break;
            default:
                // The success value o is not used; the config is read again from the captured
                // task, and a null result sends nothing. The handler's b turns the config into
                // rollout state, which RolloutsNotifier delivers to the subscriber on the
                // handler's executor c. A FirebaseRemoteConfigException from getResult is
                // swallowed, so the subscriber then gets nothing.
                RolloutsStateSubscriptionsHandler handler = (RolloutsStateSubscriptionsHandler) this.first;
                Task task = (Task) this.second;
                RolloutsStateSubscriber subscriber = (RolloutsStateSubscriber) this.third;
                ConfigContainer configContainer = (ConfigContainer) o;
                try {
                    ConfigContainer newConfig = (ConfigContainer) task.getResult();
                    if (newConfig != null) {
                        RolloutsState rolloutsState = handler.b.a(newConfig);
                        handler.c.execute(new RolloutsNotifier(subscriber, rolloutsState, 1));
                    }
                } catch (FirebaseRemoteConfigException e) {
                }
        }
    }

    @Override
    public Task then(Object o) {
        // The Void input is ignored; getResult throws for a task that has not finished
        // successfully, so this must run only after both captured tasks are done. Their results
        // are combined with the token from the provider's b into one HttpsCallableContext.
        Task firId = (Task) this.first;
        FirebaseContextProvider contextProvider = (FirebaseContextProvider) this.second;
        Task cust = (Task) this.third;
        Void aVoid = (Void) o;
        return Tasks.forResult(new HttpsCallableContext((String) firId.getResult(), ((FirebaseInstanceIdInternal) contextProvider.b.get()).a(), (String) cust.getResult()));
    }

    /**
     * Arguments go first, second, third, then kind, and each role's casts decide what must fill
     * each slot.
     */
    public MultiCallback(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public Object then(Task task) {
        switch (this.kind) {
            case 3:
                TaskCompletionSource tcs = (TaskCompletionSource) this.first;
                AtomicBoolean shouldCancel = (AtomicBoolean) this.second;
                CancellationTokenSource cancellationSource = (CancellationTokenSource) this.third;
                // Copies the outcome into tcs, using trySet so that a source already completed
                // ignores the value instead of throwing. A task with neither a result nor an
                // exception sets the flag, and the token source is cancelled only when the flag
                // was already true: the first such task does nothing and the second one cancels.
                // Every path returns a task already completed with null.
                if (task.isSuccessful()) {
                    tcs.trySetResult(task.getResult());
                } else if (task.getException() != null) {
                    tcs.trySetException(task.getException());
                } else if (shouldCancel.getAndSet(true)) {
                    cancellationSource.cancel();
                }

                return Tasks.forResult(null);
            case 5:
                FirebaseRemoteConfig hmmm = (FirebaseRemoteConfig) this.first;
                Task customSignalsResult = (Task) this.second;
                Task remoteConfigResult = (Task) this.third;
                hmmm.getClass();
                // Proceeds only when the custom signals task produced a container. When the remote
                // config container has an equal c, FALSE is returned and nothing is written.
                // Otherwise the container is passed through yu3 and CacheUpdateContinuation, both
                // on the cache client's executor a, and a_2 then maps the outcome on executor b.
                if (customSignalsResult.isSuccessful() && customSignalsResult.getResult() != null) {
                    ConfigContainer customSignalsConfigContainer = (ConfigContainer) customSignalsResult.getResult();
                    if (remoteConfigResult.isSuccessful()) {
                        ConfigContainer remoteConfigContainer = (ConfigContainer) remoteConfigResult.getResult();
                        if (remoteConfigContainer != null && customSignalsConfigContainer.c.equals(remoteConfigContainer.c)) {
                            return Tasks.forResult(Boolean.FALSE);
                        }
                    }

                    ConfigCacheClient cacheClient = hmmm.d;
                    return Tasks.call(cacheClient.a, new yu3(8, cacheClient, customSignalsConfigContainer)).onSuccessTask(cacheClient.a, new CacheUpdateContinuation(20, cacheClient, customSignalsConfigContainer)).continueWith(hmmm.b, new com.google.firebase.remoteconfig.a_2(hmmm));
                } else {
                    return Tasks.forResult(Boolean.FALSE);
                }
            default:
                ConfigRealtimeHttpClient configRealtimeHttpClient = (ConfigRealtimeHttpClient) this.first;
                Task installationTokenTask = (Task) this.second;
                Task installationIdTask = (Task) this.third;
                int[] backoffTable = ConfigRealtimeHttpClient.r;
                // The auth token is checked before the installation ID, and each failure becomes a
                // client exception that carries the original task exception as its cause.
                if (!installationTokenTask.isSuccessful()) {
                    return Tasks.forException(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation auth token for config update listener connection.", installationTokenTask.getException()));
                } else {
                    if (!installationIdTask.isSuccessful()) {
                        return Tasks.forException(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation ID for config update listener connection.", installationIdTask.getException()));
                    } else {
                        try {
                            URL url = null;
                            try {
                                // The connection URL comes from the client's c applied to its m; a
                                // malformed URL is only logged.
                                url = new URL(configRealtimeHttpClient.c(configRealtimeHttpClient.m));
                            } catch (MalformedURLException e) {
                                Log.e("FirebaseRemoteConfig", "URL is malformed");
                            }
                            // The connection is opened and passed to i with the installation ID
                            // and token before it is returned; an IOException on either step
                            // becomes a client exception.
                            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                            String installationAuthToken = ((InstallationTokenResult) installationTokenTask.getResult()).a();
                            configRealtimeHttpClient.i(httpURLConnection, (String) installationIdTask.getResult(), installationAuthToken);
                            return Tasks.forResult(httpURLConnection);
                        } catch (IOException e) {
                            return Tasks.forException(new FirebaseRemoteConfigClientException("Failed to open HTTP stream connection", e));
                        }
                    }
                }
        }
    }

    /**
     * Always builds the kind 1 role for invoke; loadEventInfo and z are accepted but never stored.
     */
    public MultiCallback(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException iOException, boolean z) {
        this.kind = 1;
        this.first = eventTime;
        this.second = mediaLoadData;
        this.third = iOException;
    }
}
