/*
 * Holds a presenter's view and its CompositeDisposable. attachView stores the view and creates a
 * fresh container. detachView clears the view and disposes the container unless it is already
 * disposed. setView only swaps the view.
 */
package com.valtavo.lib.feature.base;

import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter<T extends BaseView> implements Presenter<T> {
    public CompositeDisposable disposables; public T view;

    @Override
    public void attachView(BaseView baseView) {view = (T) baseView;
        disposables = new CompositeDisposable();
    }

    @Override
    public final void setView(BaseView baseView) {view = (T) baseView;}
    public final boolean hasView() {return view != null;}
    public final boolean isViewAttached() {return hasView();}
    @Override
    public final void detachView() {view = null;
        CompositeDisposable compositeDisposable = disposables;
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {disposables.dispose();}
    }
    @Override
    public void start() {throw null;}
}
