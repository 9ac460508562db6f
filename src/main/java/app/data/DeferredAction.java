package app.data;

import android.view.View;

import com.valtavo.lib.feature.splash.SplashActivity;

import app.filter.FilterAppsAdapter;
import app.filter.InstalledAppsLoader;
import app.filter.SelectedFirstComparator;

import java.util.Collections;

/**
 * Runs one of several unrelated actions on target, chosen by the flag given at construction.
 */
public final class DeferredAction implements Runnable
{
    public final int obfuscated;
    public final Object target;

    public DeferredAction(final Object target, final int obfuscatedFlag) {
        this.obfuscated = obfuscatedFlag;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.obfuscated) {
            case 2: {
                final InstalledAppsLoader fragment = (InstalledAppsLoader)this.target;
                final FilterAppsAdapter obfuscatedBoolean = fragment.fragment.adapter;
                // Both lists are replaced, so a repeated load does not duplicate entries. allApps
                // is filled from the sorted load, so it has the same order as apps.
                obfuscatedBoolean.apps.clear();
                obfuscatedBoolean.apps.addAll(fragment.apps);
                obfuscatedBoolean.allApps.clear();
                obfuscatedBoolean.allApps.addAll(fragment.apps);
                // Selected apps are sorted to the front before the adapter refreshes, so the list
                // is never drawn unsorted.
                Collections.sort(obfuscatedBoolean.apps, new SelectedFirstComparator(obfuscatedBoolean));
                obfuscatedBoolean.refresh();
                final View loadingView = fragment.fragment.loadingBar;
                if (loadingView != null) {
                    // 8 is View.GONE; the loading view is hidden only if it exists.
                    loadingView.setVisibility(8);
                }
                return;
            }
            default: {
                // Every flag above 2 opens the next screen.
                final SplashActivity obfuscatedDepth = (SplashActivity)this.target;
                final int splashFlag = SplashActivity.SPLASH_FLAG;
                obfuscatedDepth.openNextScreen();
                return;
            }
        }
    }
}
