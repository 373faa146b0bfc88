/*
 * View contract for the plan screen, adding a single state-change callback.
 */
package com.valtavo.lib.feature.removead;

import com.valtavo.lib.feature.base.BaseView;

public interface RemoveAdView extends BaseView {

    void onRemoveAdStateChanged();
}
