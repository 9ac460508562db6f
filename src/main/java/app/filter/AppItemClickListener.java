/*
 * Handles a tap on one app row's checkbox. The box has already toggled, so its checked state
 * decides whether the row's package name is added to or removed from the adapter's selected set.
 * The owning fragment is then marked changed and redrawn.
 */
package app.filter;

import android.content.pm.ApplicationInfo;
import android.view.View;

import callback.FilterSelectionCallback;

public final class AppItemClickListener implements View.OnClickListener {
    public final FilterAppsAdapter adapter;
    public final FilterAppsAdapter.AppViewHolder holder;
    public final ApplicationInfo info;
    public AppItemClickListener(FilterAppsAdapter adapter, FilterAppsAdapter.AppViewHolder holder, ApplicationInfo info) {
        this.adapter = adapter;
        this.holder = holder;
        this.info = info;
    }
    @Override
    public final void onClick(View view) {
        if (holder.selectedBox.isChecked())
            adapter.filteredApps.getApps().add(info.packageName);
        else
            adapter.filteredApps.getApps().remove(info.packageName);
        // A null listener skips only the redraw; the set change above still stands. Otherwise the
        // listener is cast to FilterSelectionCallback to reach its fragment.
        if (adapter.selectionListener != null) {
            final FilterAppsFragment fragment = (FilterAppsFragment)
                    ((FilterSelectionCallback) adapter.selectionListener).fragment;
            fragment.changed = true;
            fragment.refreshView();
        }
    }
}
