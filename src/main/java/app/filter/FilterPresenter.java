/*
 * Presenter contract for the filter screen, bound to FilterView and adding nothing to
 * BasePresenter.
 */
package app.filter;

import base.BasePresenter;

public interface FilterPresenter extends BasePresenter<FilterView> {
}
