/*
 * Runnable with two actions, picked by which constructor was used. Mode 0 loads a rewarded ad for
 * unitId and passes unitId, context and the callbacks to App$7. Mode 1 forwards context, unitId
 * and the c_2 callback to App.s.
 */
package com.valtavo.lib;

import android.content.Context;

import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;
import com.valtavo.lib.feature.naviagation.RewardCallbacks;

public final class AppActionTask implements Runnable {
    public final int mode;
    public final Context context;
    public final String unitId;
    public final Object payload;

    /**
     * The two overloads differ only in parameter order and payload type, and each fixes the mode.
     */
    public AppActionTask(String unitId, Context context, RewardCallbacks rewardCallbacks) {
        this.mode = 0;
        this.unitId = unitId;
        this.context = context;
        this.payload = rewardCallbacks;
    }

    public AppActionTask(Context context, String unitId, com.google.gson.internal.c_2 callback) {
        this.mode = 1;
        this.context = context;
        this.unitId = unitId;
        this.payload = callback;
    }

    @Override
    public final void run() {
        Object payload = this.payload;
        String unitId = this.unitId;
        Context context = this.context;
        switch (mode) {
            case 0:
                // The cast relies on mode 0 coming only from the RewardCallbacks constructor.
                RewardCallbacks callbacks = (RewardCallbacks) payload;
                String appValue = App.configVersion;
                AdRequest adRequest = new AdRequest.Builder(unitId).d();
                RewardedAd.a(adRequest, new App$7(unitId, context, callbacks));
                return;
            default:
                App.s(context, unitId, (com.google.gson.internal.c_2) payload);
                return;
        }
    }
}
