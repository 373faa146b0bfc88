/*
 * Implements several callback interfaces in one class, with kind choosing the behavior in apply
 * and onFailure. apply maps a list either to its size or to a list filtered through RxOperators. A
 * loaded native ad is cached in App.nativeAd, and task results are logged under the
 * NearbyAPIHelper tag. accept works as an RxJava error handler that passes only programming errors
 * on to the thread's uncaught-exception handler.
 */
package com.valtavo.lib;

import android.util.Log;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.valtavo.lib.feature.naviagation.RxOperators;

import io.reactivex.Flowable;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.flowable.FlowableFilter;
import io.reactivex.internal.operators.flowable.FlowableToListSingle;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.net.SocketException;
import java.util.List;

public final class CallbackHandler implements OnSuccessListener, OnFailureListener, Consumer, NativeAd.OnNativeAdLoadedListener, Function {
    public final int kind;

    public CallbackHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        List list = (List) obj;
        // Kinds 0 and 2 keep the items passing RxOperators(5) or RxOperators(6). Kind 1 and every
        // other kind return the size, for example 3 for a three-item list.
        switch (kind) {
            case 0: {
                Flowable items = Flowable.fromIterable(list);
                FlowableFilter filtered = new FlowableFilter<>(items, new RxOperators(5));
                return new FlowableToListSingle<>(filtered);
            }
            case 1:
                return Integer.valueOf(list.size());
            case 2: {
                Flowable items = Flowable.fromIterable(list);
                FlowableFilter filtered = new FlowableFilter<>(items, new RxOperators(6));
                return new FlowableToListSingle<>(filtered);
            }
            default:
                return Integer.valueOf(list.size());
        }
    }

    @Override
    public final void onFailure(Exception e) {
        switch (this.kind) {
            // Only kind 1 logs a failed connection request; every other kind logs a failed message
            // send.
            case 1:
                Log.e("NearbyAPIHelper", "Connection request failed.", e);
                return;
            default:
                Log.e("NearbyAPIHelper", "Failed to send message.", e);
                return;
        }
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        // Each loaded ad replaces the one cached before.
        App.nativeAd = nativeAd;
    }

    @Override
    public final void onSuccess(Object obj) {
        // Logs the same text for every kind.
        Log.d("NearbyAPIHelper", "Connection request sent.");
    }

    @Override
    public final void accept(Object obj) {
        String version = App.configVersion;
        Throwable error = (Throwable) obj;
        // Checking goes on with an UndeliverableException's cause. A null cause matches none of
        // the checks below and is dropped.
        if (error instanceof UndeliverableException) {
            error = error.getCause();
        }
        // I/O errors, SocketException among them, and interrupts are ignored. Of the rest, only
        // NullPointerException, IllegalArgumentException and IllegalStateException reach the
        // uncaught-exception handler; anything else is swallowed.
        if (!(error instanceof IOException)) {
            boolean isSocketError = error instanceof SocketException;
            if (!isSocketError && !(error instanceof InterruptedException)) {
                if ((error instanceof NullPointerException) || (error instanceof IllegalArgumentException) || (error instanceof IllegalStateException)) {
                    Thread currentThread = Thread.currentThread();
                    currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, error);
                }
            }
        }
    }
}
