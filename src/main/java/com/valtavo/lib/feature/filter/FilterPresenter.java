/*
 * Presenter contract for the filter screen, with no methods beyond the base presenter.
 */
package com.valtavo.lib.feature.filter;

import com.valtavo.lib.feature.base.Presenter;

public interface FilterPresenter extends Presenter<FilterView> {
}
