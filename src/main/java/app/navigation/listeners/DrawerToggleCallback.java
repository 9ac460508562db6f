package app.navigation.listeners;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valtavo.lib.feature.naviagation.NavigationActivity;

import ui.drawer.c_2;

/**
 * Each callback runs the base behaviour first and then refreshes the ad banner: a() passes false
 * and d() passes true.
 */
public final class DrawerToggleCallback extends c_2 {
    public final NavigationActivity activity;

    @Override
    public final void a() {
        super.a();
        this.activity.refreshAdBanner(false);
    }

    @Override
    public final void d() {
        super.d();
        this.activity.refreshAdBanner(true);
    }

    public DrawerToggleCallback(NavigationActivity navigationActivity, Activity instance, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(instance, drawerLayout, toolbar);
        this.activity = navigationActivity;
    }
}
