/*
 * Adapts the support drawer toggle so the navigation activity's ad banner follows the drawer
 * state, while the toolbar, layout and open/close string resources go to the base toggle.
 */
package app.navigation.listeners;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valtavo.lib.feature.naviagation.NavigationActivity;

import androidx.appcompat.app.ActionBarDrawerToggle;

import vpn.israel.R;

/**
 * Each callback runs the base behaviour first and then refreshes the ad banner: opening passes
 * false and closing passes true.
 */
public final class DrawerToggleCallback extends ActionBarDrawerToggle {
    public final NavigationActivity activity;

    @Override
    public final void onDrawerOpened(View drawerView) {
        // The base class runs first so its own drawer handling is done before the banner refresh.
        super.onDrawerOpened(drawerView);
        this.activity.refreshAdBanner(false);
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        this.activity.refreshAdBanner(true);
    }

    /**
     * Two activity references are taken because the base toggle needs a plain Activity, while
     * banner refreshes go to the NavigationActivity.
     */
    public DrawerToggleCallback(NavigationActivity navigationActivity, Activity instance, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(instance, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.activity = navigationActivity;
    }
}
