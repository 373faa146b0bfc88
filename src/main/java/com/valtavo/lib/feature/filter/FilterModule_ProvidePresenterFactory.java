/*
 * Dagger factory that builds the filter presenter from a repository provider.
 */
package com.valtavo.lib.feature.filter;

import com.valtavo.lib.data.repo.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FilterModule_ProvidePresenterFactory implements Factory<FilterPresenter> {
  public final FilterModule module;

  public final Provider<Repository> repositoryProvider;

  public FilterModule_ProvidePresenterFactory(FilterModule module,
      Provider<Repository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FilterPresenter get() {
    Repository repository = repositoryProvider.get();
    return new FilterPresenterImpl(repository);
  }
}
