package navigation;

import androidx.fragment.app.Fragment;

import app.dashboard.DashboardFragment;
import app.data.AdLoadTask;

import com.valtavo.lib.feature.naviagation.NavigationActivity;

import vpn.israel.R;

/**
 * TV: loads the connection screen's banner again when the drawer closes, and takes it away while
 * the drawer is open so it cannot take the focus.
 */
public final class BannerRefreshTask implements Runnable {
    public final NavigationActivity activity;
    public final boolean refresh;

    public BannerRefreshTask(NavigationActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (refresh) {
            new AdLoadTask(activity, 3).run();
        } else if (fragment instanceof DashboardFragment && ((DashboardFragment) fragment).adContainer != null) {
            ((DashboardFragment) fragment).adContainer.removeAllViews();
        }
    }
}
