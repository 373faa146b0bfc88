/*
 * Dagger factory for the screen's presenter, pulling a Repository from its provider each time get
 * is called.
 */
package com.valtavo.lib.feature.removead;

import com.valtavo.lib.data.repo.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoveAdModule_ProvidePresenterFactory implements Factory<RemoveAdPresenter> {
    public final RemoveAdModule module;
    public final Provider<Repository> repositoryProvider;

    public RemoveAdModule_ProvidePresenterFactory(RemoveAdModule module, Provider<Repository> repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public final RemoveAdPresenter get() {
        Repository repository = repositoryProvider.get();
        this.module.getClass();
        // Every call builds a new presenter around the repository just obtained.
        return new RemoveAdPresenterImpl(repository);
    }
}
