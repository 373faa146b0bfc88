/*
 * Runnable that performs one of three ad actions chosen by mode. Mode 0 loads a rewarded ad for
 * the unit id in payload and reports to App$6. Mode 1 initializes MobileAds with the id in
 * payload. Mode 2, set only by the RewardCallbacks constructor, hands the callbacks to App.h.
 */
package com.valtavo.lib;

import android.content.Context;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;
import com.valtavo.lib.feature.naviagation.RewardCallbacks;

public final class AdSdkTask implements Runnable {
    public final int mode;
    public final Object payload;
    public final Context context;

    /**
     * mode must be 0 or 1 here: any other value reaches the default branch, where casting the
     * String payload to RewardCallbacks throws ClassCastException.
     */
    public AdSdkTask(Context context, int mode, String value) {
        this.mode = mode;
        this.payload = value;
        this.context = context;
    }

    public AdSdkTask(Context context, RewardCallbacks rewardCallbacks) {
        this.mode = 2;
        this.context = context;
        this.payload = rewardCallbacks;
    }

    @Override
    public final void run() {
        Object payload = this.payload;
        Context context = this.context;
        switch (mode) {
            case 0: {
                String unitId = (String) payload;
                String appValue = App.configVersion;
                RewardedAd.a(new AdRequest.Builder(unitId).d(), new App$6(context, unitId));
                return;
            }
            case 1: {
                String id = (String) payload;
                String appValue = App.configVersion;
                try {
                    InitializationConfig.Builder builder = new InitializationConfig.Builder(id);
                    InitializationConfig initConfig =
                            new InitializationConfig(id, builder.b, builder.a);
                    MobileAds.a(context, initConfig, new DismissListener());
                    return;
                } catch (Exception e) {
                    e.getMessage();
                    App.h0.set(false);
                    e.printStackTrace();
                    return;
                }
            }
            default:
                App.h(context, (RewardCallbacks) payload);
                return;
        }
    }
}
