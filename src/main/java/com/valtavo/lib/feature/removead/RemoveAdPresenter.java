/*
 * Presenter contract for the plan screen, typed to RemoveAdView and adding no methods of its own.
 */
package com.valtavo.lib.feature.removead;

import com.valtavo.lib.feature.base.Presenter;

public interface RemoveAdPresenter extends Presenter<RemoveAdView> {
}
