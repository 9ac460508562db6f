package callback;

import app.filter.FilterAppsAdapter;
import app.filter.FilterAppsFragment;

/**
 * Ties the app filter list to its screen, whose count and save button follow the selection.
 */
public final class FilterSelectionCallback implements FilterAppsAdapter.SelectionListener {
    public final FilterAppsFragment fragment;

    public FilterSelectionCallback(FilterAppsFragment fragment) {
        this.fragment = fragment;
    }
}
