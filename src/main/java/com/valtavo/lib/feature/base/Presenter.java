/*
 * Lifecycle contract for presenters: start them, and attach, swap or detach a BaseView.
 */
package com.valtavo.lib.feature.base;

public interface Presenter<V extends BaseView> {
    void start();
    void attachView(BaseView baseView);
    void setView(BaseView baseView);
    void detachView();
}
