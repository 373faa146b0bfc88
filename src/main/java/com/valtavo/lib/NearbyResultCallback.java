/*
 * One listener class serves all four Nearby start results, and mode picks the flag it updates.
 * onSuccess sets discovering for mode 0 and advertising for any other mode; onFailure clears
 * discovering for mode 1 and advertising for any other mode. Advertising results also set
 * owner.statusListener's switch when a listener is present, so a mode passed to the wrong listener
 * type changes the advertising state and the switch.
 */
package com.valtavo.lib;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.valtavo.lib.feature.faq.CallbackAdapter;

public final class NearbyResultCallback implements OnSuccessListener<Void>, OnFailureListener {
    public final int mode;
    public final NearbyAPIHelper owner;

    public NearbyResultCallback(NearbyAPIHelper owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onFailure(Exception e) {
        String tag = "NearbyAPIHelper";
        switch (this.mode) {
            case 1: {
                Log.e(tag, "Discovery failed.", e);
                // A discovery failure does not touch statusListener; only the advertising state is
                // mirrored to the switch.
                owner.discovering = false;
                return;
            }
            default: {
                Log.e(tag, "Advertising failed.", e);
                NearbyAPIHelper nearbyAPIHelper = this.owner;
                nearbyAPIHelper.advertising = false;
                CallbackAdapter statusListener = nearbyAPIHelper.statusListener;
                if (statusListener != null) {
                    statusListener.setSwitchChecked(false);
                }
                return;
            }
        }
    }

    @Override
    public void onSuccess(Void result) {
        switch (mode) {
            case 0:
                this.owner.discovering = true;
                return;
            default: {
                NearbyAPIHelper nearbyAPIHelper = this.owner;
                nearbyAPIHelper.advertising = true;
                CallbackAdapter statusListener = nearbyAPIHelper.statusListener;
                if (statusListener != null) {
                    statusListener.setSwitchChecked(true);
                }
                return;
            }
        }
    }
}
