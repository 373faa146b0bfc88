/*
 * Loading and error display calls shared by view interfaces such as DashboardView.
 */
package com.valtavo.lib.feature.base;

public interface BaseView {
    void showLoading();
    void hideLoading();
    void showErrorView();
    void hideErrorView();
}
