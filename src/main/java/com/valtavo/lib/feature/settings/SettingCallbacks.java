/*
 * One object serves as both an RxJava Consumer and Predicate for the settings presenter, and id
 * chooses what accept does. For ids 0 and 2, accept stores the received list in the presenter's
 * servers field and, when nothing is selected yet, shows the first server. Any other id shows the
 * error view. test filters servers against the presenter's current status.
 */
package com.valtavo.lib.feature.settings;

import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.List;

public final class SettingCallbacks implements Consumer, Predicate
{
    // Selects the callback: 0 and 2 receive the server list, the rest receive errors
    public final int id;

    public final SettingPresenterImpl presenter;

    public SettingCallbacks(SettingPresenterImpl presenter, int id)
    {
        this.id        = id;
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object t) {
        if (0 == id) {
            // The cast is unchecked, so a value that is not a List fails here with a
            // ClassCastException before anything is shown.
            presenter.servers = (List<Server>)t;

            // The first server is only a default: an existing selection, an empty list or a
            // detached view leaves the view untouched, though servers has already been replaced.
            if (null == presenter.selectedServer && !presenter.servers.isEmpty() && presenter.isViewAttached()) {
                presenter.view.showSelectedServer(presenter.servers.get(0));
            }
        } else if (2 == id) {
            presenter.servers = (List<Server>)t;

            if (null == presenter.selectedServer && !presenter.servers.isEmpty() && presenter.isViewAttached()) {
                presenter.view.showSelectedServer(presenter.servers.get(0));
            }
        } else {
            if (presenter.isViewAttached()) {
                presenter.view.showErrorView();
            }
        }
    }

    @Override
    public final boolean test(Object t) {
        // Pro users see every server, others only free ones
        Server server = (Server)t;

        return Status.PRO == presenter.status || Status.FREE == server.getStatus();
    }
}
