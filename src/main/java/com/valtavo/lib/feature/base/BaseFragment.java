/*
 * Base of the screens shown in NavigationActivity's container. On attach it is injected through
 * the activity's fragment injector, so its Dagger fields are set before onCreate.
 */
package com.valtavo.lib.feature.base;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import dagger.android.support.HasSupportFragmentInjector;

public class BaseFragment extends Fragment {
    @Override
    public void onAttach(Context context) {
        ((HasSupportFragmentInjector) requireActivity()).supportFragmentInjector().inject(this);
        super.onAttach(context);
    }

    /** A short toast over the given activity, with a text or a string resource. */
    public void showMessage(Activity activity, String message) {
        if (activity != null) Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(Activity activity, int resId) {
        if (activity != null) showMessage(activity, activity.getString(resId));
    }

    public void showMessageRes(Activity activity, int resId) {
        showMessage(activity, resId);
    }
}
