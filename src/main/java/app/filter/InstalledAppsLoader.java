/*
 * Collects installed apps that hold the INTERNET permission and have a nonzero uid, then sorts
 * them by display name. It passes itself to the main thread through a DeferredAction with code 2.
 * The fragment's adapter must already exist with its context set when start is called.
 */
package app.filter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.data.DeferredAction;

/**
 * Background load of installed apps into its own list. The adapter's apps and allApps are then
 * replaced on the main thread, which is the only one that reads them.
 */
public final class InstalledAppsLoader extends Thread {
    public final FilterAppsFragment fragment;
    public final List<ApplicationInfo> apps = new ArrayList<>();
    public InstalledAppsLoader(FilterAppsFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public final void run() {
        // Without a context or package manager the list is empty, and the handoff below still runs
        // with no apps.
        final List<ApplicationInfo> appInfos =
                (fragment.adapter.context != null
                && fragment.adapter.context.getPackageManager() != null)? 
                        fragment.adapter.context.getPackageManager()
                        .getInstalledApplications(
                                PackageManager.GET_META_DATA)
                    :   new ArrayList<>();
        // Entries with a null info or package name are skipped before checkPermission is reached,
        // as are apps with uid 0 or without INTERNET granted.
        for (ApplicationInfo info : appInfos)
            if (info != null && info.packageName != null
                    && fragment.adapter.context != null
                    && fragment.adapter.context.getPackageManager() != null
                    && fragment.adapter.context.getPackageManager()
                        .checkPermission(android.Manifest.permission.INTERNET,
                                info.packageName)
                        == PackageManager.PERMISSION_GRANTED
                    && info.uid != 0)
						//Filter out apps without Internet
                    apps.add(info);
        // Sorting loads every label, so any exception is swallowed and the list stays in the order
        // the package manager returned.
        try {
            if (fragment.adapter.context != null
                    && fragment.adapter.context.getPackageManager() != null)
                Collections.sort(apps,
                        new ApplicationInfo.DisplayNameComparator(
                        fragment.adapter.context.getPackageManager()));
        } catch (Exception ignore){}
        // If the fragment is no longer attached to an activity, the result is dropped and nothing
        // is posted.
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new DeferredAction(this, 2));
    }
}
