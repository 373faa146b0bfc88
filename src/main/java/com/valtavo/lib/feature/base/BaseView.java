/*
 * Loading and error display calls shared by view interfaces such as DashboardView.
 */
package com.valtavo.lib.feature.base;

public interface BaseView {
    // Views without a loading or error state of their own ignore these calls.
    default void showLoading() {}
    default void hideLoading() {}
    default void showErrorView() {}
    default void hideErrorView() {}
}
