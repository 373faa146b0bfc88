/*
 * Presenter for the remove-ad screen; attaching a view starts watching the repository's server
 * stream, subscribed on the io scheduler and delivered on the Android main thread. The
 * subscription is kept in the presenter's shared disposables.
 */
package com.valtavo.lib.feature.removead;

import com.valtavo.lib.data.pojo.Status;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.feature.base.BasePresenter;
import com.valtavo.lib.feature.base.BaseView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RemoveAdPresenterImpl extends BasePresenter<RemoveAdView> implements RemoveAdPresenter {
    public final Repository repository;

    public RemoveAdPresenterImpl(Repository repository) {
        this.repository = repository;
    }

    @Override
    public final void attachView(BaseView baseView) {
        // The base presenter has the view set before the stream is built, so nothing is delivered
        // before attachment.
        super.attachView((RemoveAdView) baseView);
        // The count of servers that are not FREE, kept only when non-zero, tells the attached view
        // that its state changed; errors end the stream quietly.
        disposables.add(repository.observeServers(false)
                .flatMapSingle(list -> Flowable.fromIterable(list).filter(server -> server.getStatus() != Status.FREE).toList())
                .map(List::size)
                .filter(count -> count != 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> {
                    if (isViewAttached()) view.onRemoveAdStateChanged();
                }, error -> {}));
    }
}
