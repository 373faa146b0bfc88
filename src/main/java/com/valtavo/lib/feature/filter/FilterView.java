/*
 * View contract for the filter screen, adding nothing to BaseView.
 */
package com.valtavo.lib.feature.filter;

import com.valtavo.lib.feature.base.BaseView;

public interface FilterView extends BaseView {
}
