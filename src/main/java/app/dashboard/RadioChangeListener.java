/*
 * Reacts to radio-group selections in one of two roles, chosen by the type given at construction.
 * Type 0 treats the target as the dashboard fragment and switches the presenter's protocol tab.
 * Any other type treats the target as the preferences wrapper, applies the night mode through
 * AppCompatDelegate and saves the choice. The target must match the type, or the cast fails.
 */
package app.dashboard;

import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.Objects;

import prefs.AppFilter;

import vpn.israel.R;

public final class RadioChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final int type;
    public final Object target;

    public RadioChangeListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                DashboardFragment dashboardFragment = (DashboardFragment) target;
                Objects.requireNonNull(dashboardFragment);
                // The ss button selects tab 1 and openVpn selects tab 0; any other id changes
                // nothing.
                if (checkedId == R.id.ss) {
                    dashboardFragment.presenter.setTab(1);
                    return;
                } else if (checkedId == R.id.openVpn) {
                    dashboardFragment.presenter.setTab(0);
                    return;
                } else {
                    return;
                }
            default:
                AppFilter appFilter = (AppFilter) target;
                // The stored theme value is 1 for light, 2 for dark and 0 for auto.
                int themeMode = 1;
                // Light keeps themeMode at 1, which equals AppCompatDelegate.MODE_NIGHT_NO, and
                // falls through to the shared calls at the end.
                if (checkedId != R.id.light) {
                    if (checkedId == R.id.auto) {
                        // Auto sets the night mode to -1 but stores 0; light and dark pass the same
                        // value to both calls.
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                        appFilter.setThemeMode(0);
                        return;
                    }
                    else {
                        // An id that is none of the three theme buttons returns without applying
                        // or storing anything.
                        if (checkedId != R.id.dark) {
                            return;
                        }
                        // 2 equals AppCompatDelegate.MODE_NIGHT_YES, so the stored and applied
                        // values match.
                        themeMode = 2;
                        AppCompatDelegate.setDefaultNightMode(themeMode);
                        appFilter.setThemeMode(themeMode);
                        return;
                    }
                }
                AppCompatDelegate.setDefaultNightMode(themeMode);
                appFilter.setThemeMode(themeMode);
                return;
        }
    }
}
