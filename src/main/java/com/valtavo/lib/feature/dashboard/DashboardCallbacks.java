/*
 * Groups four DashboardFragment callbacks in one class. When the circle timer finishes, the hand
 * view pulses. A free-version choice resets the subscription and restarts from SplashActivity. An
 * activity result of true shows a toast. An earned reward stores the reward time and calls
 * addOneTime on the OpenVPN or ss service, depending on the protocol.
 */
package com.valtavo.lib.feature.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.os.RemoteException;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.valtavo.lib.R;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.dialog.ErrorProDialog;
import com.valtavo.lib.feature.splash.SplashActivity;
import com.valtavo.lib.view.CircleTimerView;

public final class DashboardCallbacks implements CircleTimerView.OnePlusAnimator, ActivityResultCallback, OnUserEarnedRewardListener, ErrorProDialog.FreeVersionListener {
    public final DashboardFragment fragment;

    public DashboardCallbacks(DashboardFragment dashboardFragment, int i) {
        this.fragment = dashboardFragment;
    }

    @Override //CircleTimerView.OnePlusAnimator
    public final void onAnimationFinished() {
        DashboardFragment fragment = this.fragment;
        fragment.getClass();
        // Scales from 1.0 to 1.3 around a pivot at 50% of the view's width and 40% of its height.
        // Repeat mode REVERSE with one repeat makes the view grow for 400 ms and then shrink
        // back for 400 ms.
        Animation scaleAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.4f);
        scaleAnimation.setDuration(400L);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(1);
        View handContainer = fragment.handView;
        if (handContainer != null) {handContainer.startAnimation(scaleAnimation);}
    }

    @Override //ErrorProDialog.FreeVersionListener
    public final void onFree() {
        DashboardFragment fragment = this.fragment;
        fragment.repository.setSubscriptionStatus(0);
        fragment.settingPreferences.prefs.edit().putString("key_pro_id", null).apply();

        // The restart runs only while the fragment is added. The context is cast to Activity in
        // order to finish the current screen, so it must be an Activity.
        if (fragment.isAdded()) {
            Intent intent = new Intent(fragment.context, SplashActivity.class);
            fragment.startActivity(intent);
            ((Activity) fragment.context).finish();
        }
    }

    @Override //ActivityResultCallback
    public final void onActivityResult(Object obj) {
        Fragment fragment = this.fragment;
        fragment.getClass();
        // The result object is unboxed as a Boolean, so a null or a non-Boolean result throws
        // here.
        if ((Boolean) obj) {
            Toast.makeText(fragment.getActivity(), R.string.vpn_permission_denied, Toast.LENGTH_LONG).show();
        }
    }

    @Override //OnUserEarnedRewardListener
    public final void onUserEarnedReward(RewardItem rewardItem) {
        DashboardFragment fragment = this.fragment;

        SettingPreferences settingPreferences = fragment.settingPreferences;
        long j = System.currentTimeMillis();
        settingPreferences.prefs.edit().putLong("key_ads_time", j).apply();

        // The reward time is stored before this remote call, so it stays saved even when
        // addOneTime throws RemoteException.
        boolean isDefaultProtocol = fragment.settingPreferences.isOpenVpnProtocol(); try {if (isDefaultProtocol) {fragment.openVpnService.addOneTime();} else {fragment.ssService.addOneTime();}}
        catch (RemoteException e) {e.printStackTrace();}
    }
}
