/*
 * Dagger factory that creates a new HistoryListPresenterImpl on every get() call. It passes in the
 * Repository supplied by the injected provider.
 */
package com.valtavo.lib.feature.historylist;

import com.valtavo.lib.data.repo.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryListModule_ProvidePresenterFactory implements Factory<HistoryListPresenter> {
    public final HistoryListModule module;
    public final Provider repositoryProvider;


    @Override
    public HistoryListPresenter get() {
        // The untyped Provider's value is cast, so it must supply a Repository.
        Repository repository = (Repository) repositoryProvider.get();
        return new HistoryListPresenterImpl(repository);
    }

    public HistoryListModule_ProvidePresenterFactory(HistoryListModule module, Provider repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }
}
