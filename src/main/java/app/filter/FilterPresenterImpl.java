/*
 * Presenter for the filter screen, built on TaskHolder with 9 passed to its constructor and
 * holding the repository it is given. attach casts the view to FilterView, so any other view type
 * throws.
 */
package app.filter;

import app.data.TaskHolder;
import app.repository.Repository;
import base.BaseView;

public final class FilterPresenterImpl
        extends TaskHolder<FilterView>
        implements FilterPresenter {
    public final Repository store;

    public FilterPresenterImpl(Repository store) {
        super(9);
        this.store = store;
    }

    @Override
    public final void attach(BaseView baseView) {
        super.attach((FilterView) baseView);
    }
}
