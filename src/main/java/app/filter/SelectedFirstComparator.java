/*
 * Orders apps so that selected package names come before unselected ones. The arguments are
 * swapped in Boolean.compare, so a selected a1 against an unselected a2 gives -1. Apps with the
 * same status compare as 0 and keep their relative order under a stable sort.
 */
package app.filter;

import android.content.pm.ApplicationInfo;

import java.util.Comparator;

//Sort by selected first
public final class SelectedFirstComparator implements Comparator {
    public final FilterAppsAdapter adapter;
    public SelectedFirstComparator(FilterAppsAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public final int compare(Object o1, Object o2) {
        final ApplicationInfo a1 = (ApplicationInfo) o1, a2 = (ApplicationInfo) o2;
        return Boolean.compare(
            adapter.filteredApps.getApps().contains(a2.packageName),
            adapter.filteredApps.getApps().contains(a1.packageName)
        );
    }
}
