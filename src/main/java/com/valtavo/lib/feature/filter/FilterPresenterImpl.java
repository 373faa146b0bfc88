/*
 * Filter screen presenter that holds the repository it was built with and only attaches views
 * through the base presenter.
 */
package com.valtavo.lib.feature.filter;

import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.feature.base.BasePresenter;
import com.valtavo.lib.feature.base.BaseView;

public class FilterPresenterImpl extends BasePresenter<FilterView> implements FilterPresenter {

    public final Repository repository;

    public FilterPresenterImpl(Repository repository) {
        this.repository = repository;
    }

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
    }
}
