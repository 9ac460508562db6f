/*
 * Marker view interface for the filter screen, adding nothing to BaseView.
 */
package app.filter;

import base.BaseView;

public interface FilterView extends BaseView {
}
