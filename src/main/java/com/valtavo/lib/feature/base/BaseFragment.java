/*
 * Base of the screens shown in NavigationActivity's container. On attach it is injected through
 * the activity's fragment injector, so its Dagger fields are set before onCreate.
 */
package com.valtavo.lib.feature.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import dagger.android.support.HasSupportFragmentInjector;

public class BaseFragment extends Fragment {
    @Override
    public void onAttach(Context context) {
        ((HasSupportFragmentInjector) requireActivity()).supportFragmentInjector().inject(this);
        super.onAttach(context);
    }
}
