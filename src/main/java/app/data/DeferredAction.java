package app.data;

import android.view.View;

import com.valtavo.lib.feature.splash.SplashActivity;

import app.filter.FilterAppsAdapter;
import app.filter.InstalledAppsLoader;
import app.filter.SelectedFirstComparator;

import java.util.Collections;

/**
 * Runs one of several unrelated actions on target, chosen by the mode given at construction.
 */
public final class DeferredAction implements Runnable
{
    public final int mode;
    public final Object target;

    public DeferredAction(final Object target, final int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 2: {
                final InstalledAppsLoader loader = (InstalledAppsLoader)this.target;
                final FilterAppsAdapter adapter = loader.fragment.adapter;
                // Both lists are replaced, so a repeated load does not duplicate entries. allApps
                // is filled from the sorted load, so it has the same order as apps.
                adapter.apps.clear();
                adapter.apps.addAll(loader.apps);
                adapter.allApps.clear();
                adapter.allApps.addAll(loader.apps);
                // Selected apps are sorted to the front before the adapter refreshes, so the list
                // is never drawn unsorted.
                Collections.sort(adapter.apps, new SelectedFirstComparator(adapter));
                adapter.refresh();
                final View loadingView = loader.fragment.loadingBar;
                if (loadingView != null) {
                    // The loading view is hidden only if it exists.
                    loadingView.setVisibility(View.GONE);
                }
                return;
            }
            default: {
                // Every mode above 2 opens the next screen.
                final SplashActivity activity = (SplashActivity)this.target;
                activity.openNextScreen();
                return;
            }
        }
    }
}
