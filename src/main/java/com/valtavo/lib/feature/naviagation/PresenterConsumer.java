/*
 * RxJava consumer bound to NavigationPresenterImpl. Kinds 0 and 1 forward an Integer status to an
 * attached view; any other kind runs checkBanner.
 */
package com.valtavo.lib.feature.naviagation;

import io.reactivex.functions.Consumer;

public final class PresenterConsumer implements Consumer
{
    /**
     * Kind 0 serves the user-status stream after activation, kind 1 the server stream, and kind 2
     * the ad-settings load.
     */
    public final int kind;
    public final NavigationPresenterImpl presenter;
    public PresenterConsumer(final NavigationPresenterImpl presenter, final int kind)
    {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final void accept(final Object t)
    {
        switch (kind)
        {
            case 0:
                if (presenter.isViewAttached())
                    presenter.view.onStatusChanged((Integer)t);
            break;
            case 1:
                if (presenter.isViewAttached())
                    presenter.view.onStatusChanged((Integer)t);
            break;
            default:
                presenter.checkBanner();
            break;
        }
    }
}
