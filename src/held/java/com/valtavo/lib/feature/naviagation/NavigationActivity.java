/*
 * Shows a snackbar saying an update has been downloaded, with a RESTART action. On creation it
 * fetches the in-app updater and attaches the drawer toggle to the drawer layout. The update
 * component is built only once, kept in a static field and reused by each later activity instance.
 * updateManager is assigned only in onCreate, so code that uses it must run after creation.
 */
package com.valtavo.lib.feature.naviagation;

import ui.drawer.ActionBarDrawerToggle;
import base.BaseConfig;
import builder.ComponentBuilder;
import com.google.android.material.snackbar.SnackbarManager;
import di.UpdateComponent;
import drawable.DrawerArrowDrawable;
import provider.LazyProvider;
import ui.SnackbarActionClickListener;
import update.InAppUpdater;
import update.UpdateManagerFactory;
import update.UpdateModule;

public class NavigationActivity extends BaseActivity implements HasFragmentInjector, NavigationCallbacks, DashboardFragment.ServerActionsListener, View.OnClickListener
{
    /**
     * Null until onCreate takes it from the shared component's provider.
     */
    public InAppUpdater updateManager;

    /**
     * Builds the snackbar view by hand inside parentGroup, sets its text and action, then
     * registers it directly with the SnackbarManager singleton under that manager's lock.
     */
    public final void showUpdateSnackbar() {
        Context context = parentGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        TypedArray attributes = context.obtainStyledAttributes(Snackbar.t);
        // -1 is the fallback for an attribute that does not resolve, and the layout choice below
        // tests for that value.
        int resourceId = attributes.getResourceId(0, -1);
        int resourceId1 = attributes.getResourceId(1, -1);
        attributes.recycle();
        // The mtrl layout is used only when both styled attributes resolve to resources; otherwise
        // the design layout is used.
        SnackbarContentLayout contentLayout = (SnackbarContentLayout) inflater.inflate(resourceId != -1 && resourceId1 != -1
                ? R.layout.mtrl_layout_snackbar_include
                : R.layout.design_layout_snackbar_include, parentGroup, false);
        Snackbar snackbar = new Snackbar(context, parentGroup, contentLayout, contentLayout);
        ((SnackbarContentLayout) snackbar.c.getChildAt(0)).getMessageView()
                .setText("An update has just been downloaded.");
        snackbar.e = -2;
        ActionClickListener restartListener = new ActionClickListener(this, 1);
        Button actionView = ((SnackbarContentLayout) snackbar.c.getChildAt(0)).getActionView();
        if (!TextUtils.isEmpty("RESTART")) {
            snackbar.s = true;
            actionView.setVisibility(View.VISIBLE);
            actionView.setText("RESTART");
            actionView.setOnClickListener(new SnackbarActionClickListener(snackbar, restartListener));
        } else {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
            snackbar.s = false;
        }

        // The duration and the callback are read before the lock is taken; every change to the
        // manager's records below happens inside it.
        SnackbarManager manager = SnackbarManager.b();
        int duration = snackbar.j();
        BaseTransientBottomBar.e callback = snackbar.m;
        Object lock = manager.a;
        synchronized (lock) {
            // In this branch the existing record is reused: it gets the new duration, is passed as
            // the token to removeCallbacksAndMessages, and is then handed to g.
            if (manager.c(callback)) {
                SnackbarManager.c_2 current = manager.c;
                current.b = duration;
                manager.b.removeCallbacksAndMessages(current);
                manager.g(manager.c);
            } else {
                // Otherwise the record in manager.d is updated with the duration when d(callback)
                // matches it, or else replaced by a new record for this callback.
                if (manager.d(callback)) {
                    manager.d.b = duration;
                } else {
                    manager.d = new SnackbarManager.c_2(duration, callback);
                }

                SnackbarManager.c_2 current = manager.c;
                // manager.c is cleared and h() is called only when c is null or a(c, 4) returns
                // false; otherwise c stays as it is.
                if (current == null || !manager.a(current, 4)) {
                    manager.c = null;
                    manager.h();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Lazily build the shared update component
        UpdateComponent component;
        // The class lock ensures only one update component is built, even across activity
        // instances. The application context is preferred so the component does not hold this
        // activity.
        synchronized (UpdateManagerFactory.class) {
            if (UpdateManagerFactory.component == null) {
                ComponentBuilder builder = new ComponentBuilder((BaseConfig) null);
                Context applicationContext = getApplicationContext();
                UpdateModule module = new UpdateModule(applicationContext == null ? this : applicationContext, 0);
                builder.module = module;
                UpdateManagerFactory.component = new UpdateComponent(module);
            }
            component = UpdateManagerFactory.component;
        }
        // The cast to InAppUpdater fails if the component's lazy provider yields any other type.
        this.updateManager = (InAppUpdater) ((LazyProvider) component.managerProvider).get();

        // Register the toggle as a drawer listener and sync its indicator state
        DrawerLayout layout = this.drawerLayout;
        // The toggle is added to the drawer's listener list by hand, and its arrow position and
        // description are synced to the drawer's current state.
        if (layout.y == null) {
            // The listener list is created on first use, so the add below never hits null.
            layout.y = new ArrayList<>();
        }
        layout.y.add(toggle);
        // The position is 1.0 when drawerLayout.n() is true and 0.0 otherwise; the content
        // description below is chosen by the same test.
        toggle.setPosition(toggle.drawerLayout.n() ? 1.0F : 0.0F);
        if (toggle.drawerIndicatorEnabled) {
            DrawerArrowDrawable slider = toggle.slider;
            int contentDescription = toggle.drawerLayout.n() ? toggle.openDrawerContentDescRes : toggle.closeDrawerContentDescRes;
            // The warning is logged at most once per toggle.
            if (!toggle.warnedForDisplayHomeAsUp && !toggle.activityImpl.isNavigationVisible()) {
                Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
                toggle.warnedForDisplayHomeAsUp = true;
            }

            // The indicator and description are set whether or not the warning above was logged.
            toggle.activityImpl.setActionBarUpIndicator(slider, contentDescription);
        }
    }
}
