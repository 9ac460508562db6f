/*
 * Runs the main screen of the app. It is a navigation drawer whose items swap fragments into one
 * container, while the toolbar title and the highlighted drawer item are kept in step with each
 * swap. Drawer taps pass through handleNavItemClick to presenter methods, and each show method
 * replaces the fragment, sets the title and selects the matching item. onCreate wires the views
 * and listeners, reads the launch extras, requests ads and checks for an in-app update, while
 * onResume and onNewIntent route notification actions through handleIntentAction. Shared state
 * lives in static fields on App, such as the selected server, cached ads and visibility flags, and
 * ad rules and reward counters are read from shared preferences through AppFilter.
 */
package com.valtavo.lib.feature.naviagation;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;

import androidx.appcompat.app.ActionBarDrawerToggle;
import appcompat.BaseActivity;

import billing.BillingSupport;

import callbacks.BuyCodeCallback;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.gson.Gson;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.valtavo.lib.App;
import com.valtavo.lib.AppOpenManager;
import com.valtavo.lib.data.pojo.AdSettings;
import com.valtavo.lib.data.pojo.CodeActivationResponse;
import com.valtavo.lib.data.pojo.ErrorResponse;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;

import common.ActivationResultTask;
import common.MenuItemClickHandler;

import prefs.AppFilter;

import app.dashboard.DashboardFragment;

import de.blinkt.openvpn.core.OpenVPNService;

import dialog.BuyCodeDialog;
import dialog.CodeActivationDialog;
import dialog.ErrorMessages;
import dialog.ExitDialog;
import dialog.LoadingDialog;
import dialog.ReviewClickListener;

import faq.FaqFragment;

import app.filter.FilterAppsFragment;

import app.data.AdLoadTask;
import handlers.DelayedStartTask;
import handlers.UpdateInfoListener;

import dagger.android.AndroidInjector;
import injection.DispatchingInjector;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.navigation.listeners.ActionClickListener;
import navigation.BannerRefreshTask;
import navigation.CodeRouter;
import navigation.DismissListener;
import navigation.DrawerCloseFocusListener;
import app.navigation.listeners.DrawerToggleCallback;
import navigation.FocusChangeListener;
import app.navigation.listeners.FocusRequestClickListener;
import app.navigation.listeners.ForwardingClickListener;
import navigation.InfoDialog;
import app.navigation.listeners.MenuClickListener;
import app.navigation.listeners.MultiClickListener;
import navigation.NavigationCallbacks;
import app.navigation.listeners.NavigationClickListener;
import navigation.NavigationPresenter;
import app.navigation.listeners.SearchFocusListener;
import navigation.ShowListener;
import navigation.UpdateStateListener;

import prefs.PrefsUtils;

import purchase.PurchaseCallback;

import rating.AppRater;

import app.removead.RemoveAdFragment;

import app.repository.Repository;

import retrofit2.HttpException;

import vpn.ui.dialog.ProSelectedDialog;

import screen.ScreenUtils;

import app.serverlist.ServerListFragment;

import settings.SettingsFragment;

import support.HasFragmentInjector;

import update.CommonUtils;

import vpn.israel.R;

/**
 * Serves as the view for NavigationPresenter. onCreate calls attachView, onResume calls resume and
 * onDestroy calls detachView, which bounds the span in which the presenter can use this activity.
 */
public class NavigationActivity extends BaseActivity implements HasFragmentInjector, NavigationCallbacks, DashboardFragment.ServerActionsListener, View.OnClickListener
{
    public static final Integer exitDialogCode;

    /**
     * Registered with updateManager by startUpdate. It is unregistered once the downloaded-update
     * snackbar is shown and again in onDestroy. It stays null until an update flow starts.
     */
    public UpdateStateListener updateListener;
    public DispatchingInjector<Fragment> fragmentInjector;
    /**
     * Used without a null check from onCreate onwards, so it must be set before onCreate reaches
     * attachView.
     */
    public NavigationPresenter presenter;
    /**
     * getStatus() is compared against two values. A status of 1 hides the Get Pro button and skips
     * interstitials. A status of 0 is required for the startup ad and for the native ad request.
     */
    public Repository repository;
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public TextView versionView;
    public TextView titleView;
    public TextView connectionItem;
    public TextView removeAdItem;
    public TextView serverListItem;
    public TextView filterItem;
    public TextView settingsItem;
    public TextView faqItem;
    public boolean homeFocused;
    /**
     * Holds the drawer item currently marked, which is disabled on phones and selected on TV.
     * selectNavItem compares against it so that a repeat tap on the same item is ignored.
     */
    public View selectedNavItem;
    public TextView supportUsItem;
    public TextView feedbackItem;
    public TextView activateCodeItem;
    public ImageView activateCodeIcon;
    public View homeView;
    public View dotsBackground;
    public View getProButton;
    public View shareButton;
    public View drawerCloseView;
    /**
     * Reads shared preferences and the stored ad settings. It is created lazily in onCreate and in
     * isAdIntervalPassed when still null, and it is rebuilt in every onResume.
     */
    public AppFilter appFilter;
    public boolean adFlag;
    /**
     * Set when the user earned the reward of the ad watched for a PRO server; ServerAdCallback
     * then opens that server on the connection screen.
     */
    public boolean pendingResume;
    /**
     * Holds the last dialog shown by showLoadingDialog(true). showLoadingDialog(false) dismisses
     * only the dialog referenced here.
     */
    public LoadingDialog loadingDialog;
    /**
     * Stays null until showActivationDialog runs. The error, private-server count and
     * activation-result callbacks each check it and do nothing while it is null.
     */
    public CodeActivationDialog codeActivationDialog;
    /**
     * Created in onCreate. onResume and onDestroy use it without a null check, so they rely on
     * onCreate having run first.
     */
    public AppUpdateManager updateManager;

    static {
        Color.parseColor("#3E9AACB9");
        exitDialogCode = 4;
    }

    public NavigationActivity() {
        new AtomicBoolean(false);
    }

    /**
     * Decides whether onCreate posts the delayed startup ad task. The first call ever stores the
     * current time as the first launch, so the day count starts from that moment.
     */
    public final boolean shouldShowStartupAd() {
        SharedPreferences preferences = getSharedPreferences("servers_preference", MODE_PRIVATE);
        long first = preferences.getLong("key_first_launch", 0L);
        // A missing key reads as 0, so 0 marks a launch that was never recorded.
        if (first == 0L) {
            first = System.currentTimeMillis();
            PrefsUtils.putLong(preferences, "key_first_launch", first);
        }

        Gson serializer = new Gson();
        String adSettingsJson = getSharedPreferences("preference_setting", MODE_PRIVATE).getString("key_ad_setting", "");
        // An empty string means no settings were ever saved. In that case Gson is skipped and the
        // method ends up returning false.
        AdSettings adSettings = adSettingsJson.isEmpty() ? null : serializer.fromJson(adSettingsJson, AdSettings.class);

        // getStrtAd() must be exactly 1 and the status exactly 0. Any other value of either one
        // gives false.
        if (adSettings != null && adSettings.getStrtAd() == 1 && repository.getStatus() == 0) {
            // The configured day count is reduced by one before the check. For example, a
            // getConnectAdsDay() of 3 asks isDaysPassed about 2 days since the first launch, and a
            // value of 1 asks about 0 days.
            return CommonUtils.isDaysPassed(first, adSettings.getConnectAdsDay() - 1);
        }
        return false;
    }

    /**
     * Opens the PRO-server dialog for the chosen server. First, when CommonUtils.isNewDay reports
     * that the stored reward day has passed, the daily reward counter is reset to 0. This method
     * reads the day key but writes only the counter key.
     */
    public final void showProRewardDialog(Server server) {
        if (CommonUtils.isNewDay(appFilter.sharedPreferences.getLong("key_reward_day_milis", 0L))) {
            PrefsUtils.putLong(appFilter.sharedPreferences, "key_revard_this_day", 0L);
        }

        // A value of 1 means getProForPro() is 0, or no settings are stored yet. The reward option
        // is offered only in that case, only when a rewarded ad is loaded, and only while fewer
        // than 3 rewards are counted today.
        int proForProDisabled = appFilter.getAdSettings() == null || appFilter.getAdSettings().getProForPro() == 0 ? 1 : 0;
        Dialog dialog = new ProDialog(this, server, App.proServer, App.rewardedAd != null
                && appFilter.sharedPreferences.getLong("key_revard_this_day", 0L) < 3L && proForProDisabled != 0) {
            @Override
            public final void onCancelled() {
                // On cancel, a selected server with Status.PRO is cleared, connectOnSelect is
                // turned off and serverCleared is set for later readers. Any other selection is
                // kept.
                Server selected = App.selectedServer;
                if (selected != null && selected.getStatus() == Status.PRO) {
                    App.selectedServer = null;
                    App.connectOnSelect = false;
                    App.serverCleared = true;
                }
                App.proDialogShown = false;
                // Called whatever the selection was. It replaces the fragment with a new dashboard
                // and posts the banner task, even when the dashboard is already the visible
                // screen.
                NavigationActivity.this.showConnection();
            }
        };
        dialog.show();
    }

    /**
     * Shows an indefinite snackbar with a RESTART action after an update has downloaded. It then
     * unregisters updateListener from updateManager. The field itself keeps its value, so
     * onDestroy unregisters it a second time.
     */
    public final void showUpdateSnackbar() {
        View rootPage = this.findViewById(R.id.drawer_layout);

        // Walk up the hierarchy looking for a CoordinatorLayout or the content frame
        ViewGroup parentGroup = null;
        while (true) {
            if (rootPage instanceof CoordinatorLayout) {
                parentGroup = (ViewGroup) rootPage;
                break;
            }

            if (rootPage instanceof FrameLayout) {
                if (rootPage.getId() == android.R.id.content) {
                    parentGroup = (ViewGroup) rootPage;
                    break;
                }

                // Any other FrameLayout is only a fallback. The walk continues, and each higher
                // FrameLayout replaces the one held. The outermost one is used when neither a
                // CoordinatorLayout nor the content frame turns up.
                parentGroup = (ViewGroup) rootPage;
            }

            // A parent that is not a View marks the top of the tree and ends the walk with
            // whatever fallback was found.
            if (rootPage != null) {
                ViewParent parent = rootPage.getParent();
                rootPage = parent instanceof View ? (View) parent : null;
            }

            if (rootPage == null) {
                break;
            }
        }

        // Reached when neither drawer_layout nor any of its ancestors is a FrameLayout or
        // CoordinatorLayout. This includes the case where drawer_layout is not found and the walk
        // starts from null.
        if (parentGroup == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }

        Snackbar snackbar = Snackbar.make(parentGroup, "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
        ActionClickListener restartListener = new ActionClickListener(this, 1);
        snackbar.setAction("RESTART", restartListener);
        snackbar.show();

        AppUpdateManager updater = this.updateManager;
        if (updater != null) {
            UpdateStateListener listener = updateListener;
            if (listener != null) {
                updater.unregisterListener(listener);
            }
        }
    }

    @Override
    public final void showActivationDialog() {
        (this.codeActivationDialog = new CodeActivationDialog(this)).setOnShowListener(ShowListener.INSTANCE);
        this.codeActivationDialog.setOnDismissListener(new DismissListener(this));
        this.codeActivationDialog.show();

        CodeActivationDialog dialog = this.codeActivationDialog;
        dialog.router = new BuyCodeCallback(this);
        dialog.presenter = new CodeRouter(this);
        presenter.requestPrivateServers();
    }

    /**
     * When the dashboard is the fragment in the container, flags it to refresh its timer, with
     * isTimer stored as timerFromApp. handleIntentAction passes true for action_refresh_timer and
     * false for action_refresh_timer_notification. In every case the service is sent the
     * clear_notification action.
     */
    public final void clearVpnNotification(boolean isTimer) {
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof DashboardFragment) {
            DashboardFragment dashboardFragment = (DashboardFragment) fragment;
            dashboardFragment.timerRefreshRequested = true;
            dashboardFragment.timerFromApp = isTimer;
        }

        Intent clearNotificationIntent = new Intent(this, OpenVPNService.class);
        clearNotificationIntent.setAction("clear_notification");
        startService(clearNotificationIntent);
    }

    /**
     * The screen is switched even after the state was saved, so the title and selection that
     * callers update afterwards match it. Any other failure is dropped.
     */
    public final void replaceFragment(Fragment fragment) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, fragment);
            transaction.commitAllowingStateLoss();
        } catch (Exception ignored) {
        }
    }

    /**
     * Switches between edge-to-edge drawing, with spacer views sized to the system bars, and
     * normal bars with both spacers collapsed to 0. The argument is unboxed, so a null value
     * throws NullPointerException.
     */
    public final void setFullscreenBars(Boolean fullscreen) {
        View statusBar = this.findViewById(R.id.statusBar);
        View bottomBar = this.findViewById(R.id.bottomBar);
        if (fullscreen) {
            // No layout limits and a translucent status bar, so content
            // draws under the system bars.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            statusBar.getLayoutParams().height = ScreenUtils.getStatusBarHeight(this);
            ViewGroup.LayoutParams layoutParams = bottomBar.getLayoutParams();
            // On devices navigated by d-pad, or when the system dimension is
            // missing, the bottom spacer falls back to 1 px.
            boolean hasDpad = this.getResources().getConfiguration().navigation == Configuration.NAVIGATION_DPAD;
            int identifier = this.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            int height;
            if (!hasDpad && identifier > 0) {
                height = this.getResources().getDimensionPixelSize(identifier);
            } else {
                height = 1;
            }
            // A real dimension can still resolve to 0 px, so this keeps the bottom spacer at least
            // 1 px in fullscreen mode. For example, a 48 px bar gives 48, while d-pad navigation,
            // a missing dimension or a 0 px dimension all give 1.
            layoutParams.height = height != 0 ? height : 1;
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            statusBar.getLayoutParams().height = 0;
            bottomBar.getLayoutParams().height = 0;
        }
    }

    @Override
    public final void showActivationError(Throwable error) {
        CodeActivationDialog dialog = this.codeActivationDialog;
        if (dialog != null) {
            try {
                Context context = dialog.getContext();
                ErrorResponse response = null;
                if (error instanceof HttpException) {
                    try {
                        response = new Gson()
                                .fromJson(((HttpException) error).response().errorBody().string(), ErrorResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        response = null;
                    }
                }

                String message = null;
                if (response != null) {
                    message = ErrorMessages.forCode(context, response.getError());
                }

                if (message != null && !message.isEmpty()) {
                    dialog.errorView.setVisibility(View.VISIBLE);
                    dialog.errorView.setText(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            this.drawerLayout.closeDrawer(GravityCompat.START);
        } else if (!(fragment instanceof DashboardFragment)) {
            this.presenter.openConnection();
        } else {
            // The exit dialog is considered only when no ad settings are stored or getExitAd() is
            // not 0.
            if (appFilter.getAdSettings() == null || appFilter.getAdSettings().getExitAd() != 0) {
                SharedPreferences preferences = appFilter.sharedPreferences;
                // Skipped on TV, and skipped for a status-1 user who chose never to see it again.
                // A user with any other status still sees it after choosing never-show: with the
                // preference true and status 0, the left side is true.
                if ((!preferences.getBoolean("key_exit_dialog", false) || repository.getStatus() != 1) && !App.isTelevision()) {
                    // When App.countBackClicks is set, each back press that leads to the dialog
                    // adds one to key_back_clicked, so a stored 2 becomes 3.
                    if (App.countBackClicks) {
                        AppFilter filter = appFilter;
                        int clicks = filter.sharedPreferences.getInt("key_back_clicked", 0) + 1;
                        filter.sharedPreferences.edit().putInt("key_back_clicked", clicks).apply();
                    }

                    Dialog exitDialog = new ExitDialog(this, repository.getStatus() == 1, Boolean.TRUE, App.nativeAd, new ExitDialog.Listener() {
                        @Override
                        public final void onConfirm() {
                            Activity activity = NavigationActivity.this;
                            activity.finish();
                        }

                        @Override
                        public final void onNeverShow() {
                            NavigationActivity.this.appFilter.sharedPreferences.edit().putBoolean("key_exit_dialog", true).apply();
                        }
                    });
                    exitDialog.show();
                    // Returning here means the finish below is not reached on this path; the
                    // activity then closes only through onConfirm.
                    return;
                }
            }

            // Reached when ad settings turn the exit ad off, when a status-1 user chose
            // never-show, or on TV.
            this.finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.activity_navigation_server_list_item
                && id != R.id.activity_navigation_remove_ad_item
                && id != R.id.activity_navigation_settings_item
                && id != R.id.activity_navigation_filter_item
                && id != R.id.activity_navigation_faq_item
                && id != R.id.activity_navigation_connection_item
                && id != R.id.activity_navigation_activate_code) {
            if (id == R.id.activity_navigation_support_us_item) {
                presenter.openSupportUs();
                drawerLayout.closeDrawer(GravityCompat.START);
            } else if (id == R.id.activity_navigation_feedback_item) {
                presenter.openFeedback();
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        } else {
            // The cast relies on each of the seven ids above belonging to a TextView.
            handleNavItemClick((TextView) view);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Runs before super.onCreate, so whatever it sets up is in place before the base activity
        // initializes.
        CommonUtils.setupActivity(this);
        super.onCreate(bundle);

        // The update manager is built from the application context when there is one, so it
        // does not hold this activity.
        Context applicationContext = getApplicationContext();
        this.updateManager = AppUpdateManagerFactory.create(applicationContext == null ? this : applicationContext);

        // An appFilter that is already set is kept. It is built here only when missing, and
        // onResume replaces it in any case.
        if (appFilter == null) {
            appFilter = new AppFilter(this, new Gson());
        }

        // Transparent bars are applied before setContentView inflates the layout.
        if (appFilter.isTransparentBars()) {
            ScreenUtils.applyTransparentBars(this);
        }

        this.setContentView(R.layout.activity_navigation);
        int orientation = this.getResources().getConfiguration().orientation;
        View statusBar = this.findViewById(R.id.statusBar);
        View bottomBar = this.findViewById(R.id.bottomBar);
        View statusBarDrawer = this.findViewById(R.id.statusBarDrawer);
        View toolbarView = this.findViewById(R.id.toolbar);
        View shareReserve = this.findViewById(R.id.shareReserve);
        // Only in landscape are the status bar spacers sized and the
        // toolbar padded below the status bar.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (statusBar != null) {
                statusBar.getLayoutParams().height = ScreenUtils.getStatusBarHeight(this);
            }

            if (statusBarDrawer != null) {
                statusBarDrawer.getLayoutParams().height = ScreenUtils.getStatusBarHeight(this);
            }

            if (toolbarView != null) {
                toolbarView.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
            }

            if (shareReserve != null) {
                shareReserve.setOnClickListener(new MultiClickListener(this, 2));
            }
        } else if (statusBar != null) {
            statusBar.getLayoutParams().height = ScreenUtils.getStatusBarHeight(this);
            statusBar.setBackgroundColor(this.getResources().getColor(R.color.colorPrimaryDark));
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Together with the two flags above, this
            // returns the window to normal bars in portrait.
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            statusBar.getLayoutParams().height = 0;
            bottomBar.getLayoutParams().height = 0;
        }

        this.drawerLayout = this.findViewById(R.id.drawer_layout);
        this.toolbar = this.findViewById(R.id.toolbar);
        this.versionView = this.findViewById(R.id.activity_navigation_version_navigation_view);
        this.titleView = this.findViewById(R.id.toolbar_title);
        this.connectionItem = this.findViewById(R.id.activity_navigation_connection_item);
        this.removeAdItem = this.findViewById(R.id.activity_navigation_remove_ad_item);
        this.serverListItem = this.findViewById(R.id.activity_navigation_server_list_item);
        this.settingsItem = this.findViewById(R.id.activity_navigation_settings_item);
        this.supportUsItem = this.findViewById(R.id.activity_navigation_support_us_item);
        this.feedbackItem = this.findViewById(R.id.activity_navigation_feedback_item);
        this.filterItem = this.findViewById(R.id.activity_navigation_filter_item);
        this.faqItem = this.findViewById(R.id.activity_navigation_faq_item);

        // The activate-code views are looked up inside a try. Both the item and its icon end up
        // hidden, and if either view is missing the only effect is a printed stack trace.
        try {
            this.activateCodeItem = this.findViewById(R.id.activity_navigation_activate_code);
            this.activateCodeIcon = this.findViewById(R.id.activity_navigation_activate_code_icon);
            BillingSupport.isSupported(this);
            this.activateCodeItem.setVisibility(View.GONE);
            BillingSupport.isSupported(this);
            this.activateCodeIcon.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.dotsBackground = this.findViewById(R.id.bgDots);
        this.getProButton = this.findViewById(R.id.btnGetPro);
        // The optional views (Get Pro, share, home, drawer close and activate code) are
        // null-checked. The core drawer items wired below are used without checks, so they must
        // exist in the layout.
        if (this.getProButton != null) {
            this.getProButton.setOnClickListener(new NavigationClickListener(this, 0));
        }

        this.shareButton = this.findViewById(R.id.btnShare);
        if (this.shareButton != null) {
            this.shareButton.setOnClickListener(new MenuClickListener(this, 0));
        }

        this.homeView = this.findViewById(R.id.home);
        if (App.isTelevision()) {
            if (this.homeView != null) {
                this.homeView.requestFocus();
            }
        }

        this.drawerCloseView = this.findViewById(R.id.drawerCloseView);
        this.serverListItem.setOnClickListener(new MultiClickListener(this, 0));
        this.removeAdItem.setOnClickListener(new ActionClickListener(this, 0));
        this.settingsItem.setOnClickListener(new NavigationClickListener(this, 1));
        this.connectionItem.setOnClickListener(new ForwardingClickListener(this, 1));
        this.supportUsItem.setOnClickListener(new FocusRequestClickListener(this, 0));
        this.feedbackItem.setOnClickListener(new ReviewClickListener(this, 5));
        this.filterItem.setOnClickListener(new MenuClickListener(this, 1));
        this.faqItem.setOnClickListener(new MultiClickListener(this, 1));
        if (this.activateCodeItem != null) {
            this.activateCodeItem.setOnClickListener(new ForwardingClickListener(this, 0));
        }

        ActionBarDrawerToggle toggle;
        // On TV a DrawerToggleCallback is used; it is assignable to ActionBarDrawerToggle and also
        // receives this activity.
        if (App.isTelevision()) {
            toggle = new DrawerToggleCallback(this, this, this.drawerLayout, this.toolbar);
        } else {
            toggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        }

        // Register the toggle as a drawer listener and sync its indicator state
        this.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Appends the app version and a short label taken from the last stored API base URL. The
        // label is the text after the first colon within the part before the first dot. When the
        // URL contains the string tested below, the label is instead the text between the first
        // and second dots. Slashes are removed. If the part before the first dot has no colon,
        // indexing throws before the append, and the version text stays unchanged.
        try {
            SharedPreferences preferences = this.getSharedPreferences("servers_preference", MODE_PRIVATE);
            String serverLabel = (preferences.getString("key_last_url", "https://api.vpnhub.example/api/").split("\\.").length > 0 ? preferences.getString("key_last_url", "https://api.vpnhub.example/api/").split("\\.")[0] : "").split(":")[1];
            if (preferences.getString("key_last_url", "https://api.vpnhub.example/api/").contains("vpnhub")) {
                serverLabel = preferences.getString("key_last_url", "https://api.vpnhub.example/api/").split("\\.").length > 0 ? preferences.getString("key_last_url", "https://api.vpnhub.example/api/").split("\\.")[1] : "";
            }
            versionView.append(App.appVersion + " " + serverLabel.replaceAll("/", ""));
        } catch (Exception ignored) {
        }

        if (!App.isTelevision()) {
            this.toolbar.inflateMenu(R.menu.navigation);
            this.toolbar.setOnMenuItemClickListener(new MenuItemClickHandler(this));
        }

        // The presenter is attached before any intent extras are passed to it.
        this.presenter.attachView(this);
        if (this.getIntent() != null) {
            // An action extra is handed to presenter.handleAction as is. A code extra, even an
            // empty one, opens the activation dialog, and only a non-empty code is prefilled into
            // its input.
            String action = this.getIntent().getStringExtra("action");
            if (action != null) {
                this.presenter.handleAction(action);
            }

            String code = getIntent().getStringExtra("code");
            if (code != null) {
                showActivationDialog();
                CodeActivationDialog dialog = this.codeActivationDialog;
                if (!code.isEmpty()) {
                    dialog.codeInput.setText(code);
                }
            } else {
                BillingSupport.isSupported(this);
            }
        }

        // Only a fresh start installs the dashboard, title and selection. After recreation, the
        // FragmentManager restores the fragment that was shown before.
        if (bundle == null) {
            this.replaceFragment(new DashboardFragment());
            this.titleView.setText(R.string.app_name);
            this.selectNavItem(this.connectionItem);
        }

        App.navigationVisible = true;
        // The update check runs on every create and again on every resume. UpdateInfoListener
        // receives the result on the main thread.
        Task<AppUpdateInfo> updateTask = this.updateManager.getAppUpdateInfo();
        UpdateInfoListener successListener = new UpdateInfoListener(this, 5);
        updateTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
        // On TV the banner refresh is posted at once, the home view gets focus and click handling,
        // and focus changes on forceHome are sent to SearchFocusListener.
        if (App.isTelevision() && this.homeView != null) {
            refreshAdBanner(true);
            this.homeView.setOnFocusChangeListener(new FocusChangeListener(this));
            this.homeView.setOnClickListener(new FocusRequestClickListener(this, 1));
            findViewById(R.id.forceHome).setOnFocusChangeListener(new SearchFocusListener(this));
        }

        if (App.isTelevision()) {
            if (this.drawerCloseView != null) {
                this.drawerCloseView.setOnClickListener(this);
                this.drawerCloseView.setOnFocusChangeListener(new DrawerCloseFocusListener(this));
            }
        }

        // Off TV, the connection screen's ad task is posted after 500 ms. A native ad is requested
        // only when the status is 0, getExitAd() or getDiscAd() is 1, and App.nativeAd is still
        // null.
        if (!App.isTelevision()) {
            new Handler().postDelayed(new AdLoadTask(this, 3), 500L);
            if (repository.getStatus() == 0 && appFilter.getAdSettings() != null
                    && (appFilter.getAdSettings().getExitAd() == 1 || appFilter.getAdSettings().getDiscAd() == 1)
                    && !App.isTelevision() && App.nativeAd == null) {
                String adUnitId = this.getString(R.string.native_unit_id);
                // The loaded ad is stored through App.setNativeAd, and onBackPressed later passes
                // App.nativeAd to the exit dialog.
                NativeAd.OnNativeAdLoadedListener listener = App::setNativeAd;
                AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);
                builder.forNativeAd(listener);
                VideoOptions options = new VideoOptions.Builder().setStartMuted(true).build();
                builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(options).build());
                builder.build().loadAd(new AdRequest.Builder().build());
            }
        }

        // The startup ad task is posted on the main looper and runs after 200 ms.
        if (shouldShowStartupAd()) {
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedStartTask(this, 5), 200L);
        }

        // Where it is not granted, the app asks for notification
        // permission on API 33 and above, using request code 101.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.presenter.resume(this);
        // handleIntentAction blanks each action it handles, so a later resume with the same intent
        // does not repeat that action.
        this.handleIntentAction(this.getIntent());
        this.appFilter = new AppFilter(this, new Gson());
        Task<AppUpdateInfo> updateTask = this.updateManager.getAppUpdateInfo();
        UpdateInfoListener successListener = new UpdateInfoListener(this, 8);
        updateTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
        App.navigationActivity = this;
    }

    @Override
    public final AndroidInjector<Fragment> supportFragmentInjector() {
        return fragmentInjector;
    }

    @Override
    public final void showServerList() {
        this.replaceFragment(new ServerListFragment());
        this.titleView.setText(R.string.server_list_upper);
        this.selectNavItem(this.serverListItem);
    }

    @Override
    public final void showReceiveError() {
        try {
            this.dismissDialogs();
            if (!this.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setMessage(R.string.error_receive_data_from_server);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        NavigationActivity.this.finish();
                    }
                });
                builder.show();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns false when navItem is already selected, and handleNavItemClick relies on that to
     * only close the drawer. Otherwise it shows the dotted background only for the connection
     * item, and shows Get Pro only on the connection item when the status is not 1.
     */
    public final boolean selectNavItem(View navItem) {
        if (selectedNavItem == navItem) {
            return false;
        }

        if (dotsBackground != null) {
            dotsBackground.setVisibility(navItem == connectionItem ? View.VISIBLE : View.GONE);
        }

        if (getProButton != null) {
            int visibility = View.GONE;
            if (repository.getStatus() != 1 && navItem == connectionItem) {
                visibility = View.VISIBLE;
            }
            getProButton.setVisibility(visibility);
        }

        // Phones disable the current item so it cannot be tapped again. TV marks it selected
        // instead and leaves it enabled.
        if (!App.isTelevision()) {
            if (selectedNavItem != null) selectedNavItem.setEnabled(true);
            selectedNavItem = navItem;
            navItem.setEnabled(false);
        } else {
            if (selectedNavItem != null) selectedNavItem.setSelected(false);
            selectedNavItem = navItem;
            navItem.setSelected(true);
        }
        return true;
    }

    /**
     * Recognizes four notification actions. Each handled action is replaced with an empty string,
     * so a later call with the same intent does nothing. The checks are separate ifs, but after
     * one match the action is empty and none of the later checks can match.
     */
    public final void handleIntentAction(Intent intent) {
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("action_refresh_timer")) {
                this.clearVpnNotification(true);
                intent.setAction("");
            }

            if (intent.getAction().equals("action_refresh_timer_notification")) {
                this.clearVpnNotification(false);
                intent.setAction("");
            }

            if (intent.getAction().equals("action_connect_country_notification")) {
                this.presenter.handleAction("country");
                intent.setAction("");
            }

            if (intent.getAction().equals("action_connect_default_notification")) {
                this.presenter.handleAction("default");
                intent.setAction("");
            }
        }
    }

    /**
     * Logs whether the app-open ad is showing, then posts a DelayedStartTask on the main looper
     * that runs after 1000 ms. onAdsLoaded calls it.
     */
    public final void scheduleBannerCheck() {
        Log.w("NavigationActivity", "checkToShowBanner: ");
        Log.w("NavigationActivity", "checkToShowBanner: " + AppOpenManager.isShowing);
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedStartTask(this, 6), 1000L);
    }

    public final boolean isAdIntervalPassed() {
        long time = System.currentTimeMillis();
        if (this.appFilter == null) {
            this.appFilter = new AppFilter(this, new Gson());
        }

        // One interstitial every getAdsP() seconds
        return appFilter.getAdSettings() == null || time - App.lastAdShownTime > appFilter.getAdSettings().getAdsP() * 1000L;
    }

    /**
     * The activate-code item skips selectNavItem, so it never becomes the highlighted item and can
     * be opened again at any time. For any other item, a tap on the one already selected only
     * closes the drawer. Every path ends by closing the drawer.
     */
    public final void handleNavItemClick(TextView navItem) {
        int id = navItem.getId();
        BillingSupport.isSupported(this);
        if (id != R.id.activity_navigation_activate_code && !this.selectNavItem(navItem)) {
            this.drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }

        if (id == R.id.activity_navigation_server_list_item) {
            this.presenter.openServerList();
        } else if (id == R.id.activity_navigation_remove_ad_item) {
            this.presenter.openRemoveAd();
        } else if (id == R.id.activity_navigation_settings_item) {
            this.presenter.openSettings();
        } else if (id == R.id.activity_navigation_connection_item) {
            this.presenter.openConnection();
        } else if (id == R.id.activity_navigation_filter_item) {
            this.presenter.openFilter();
        } else if (id == R.id.activity_navigation_faq_item) {
            this.presenter.openFaq();
        } else if (id == R.id.activity_navigation_activate_code) {
            this.presenter.openActivateCode();
        }

        this.drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public final void showFilter() {
        this.replaceFragment(new FilterAppsFragment());
        this.titleView.setText(R.string.vpn_filter_upper);
        this.selectNavItem(this.filterItem);
    }

    /**
     * Only on TV does this post a BannerRefreshTask that runs after 300 ms; elsewhere it does
     * nothing.
     */
    public final void refreshAdBanner(boolean refresh) {
        try {
            if (App.isTelevision()) {
                new Handler().postDelayed(new BannerRefreshTask(this, refresh), 300L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showInterstitialAd() {
        // App.lastAdShownTime moves only when an ad is actually shown. If no interstitial is loaded, one is
        // requested for the next call instead; pro users get neither.
        if (App.interstitialAd != null && 1 != repository.getStatus()) {
            // The time is taken before show(). If show() throws, the assignment below is skipped
            // and lastAdShownTime keeps its previous value.
            long now = System.currentTimeMillis();

            try {
                if (this.isAdIntervalPassed()) {
                    App.interstitialAd.show(this);
                    App.lastAdShownTime = now;
                }
            } catch (Exception ignored) {
            }
        } else if (1 != repository.getStatus()) {
            App.loadInterstitialAd(this.getApplication());
        }
    }

    /**
     * Registers a new UpdateStateListener, replacing the field, before starting the update flow
     * with request code 123, the code that onActivityResult checks. If the flow cannot start, the
     * listener stays registered until showUpdateSnackbar or onDestroy removes it.
     */
    public final void startUpdate(AppUpdateInfo updateInfo, int updateType) {
        UpdateStateListener listener = updateListener = new UpdateStateListener(this);
        updateManager.registerListener(listener);
        try {
            updateManager.startUpdateFlowForResult(updateInfo, updateType, this, 123);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void dismissDialogs() {
        try {
            // Only a fragment tagged Dialog is dismissed. A fragment with that tag that is not a
            // DialogFragment fails the cast, and the catch ignores it.
            Fragment frag = this.getSupportFragmentManager().findFragmentByTag("Dialog");
            if (frag != null) {
                ((DialogFragment) frag).dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void showPrivateServersCount(int count) {
        CodeActivationDialog dialog = this.codeActivationDialog;
        if (dialog != null) {
            // The count is formatted into the private_servers string, and the whole formatted text
            // is lower-cased.
            dialog.privateServersView.setText(String.format(dialog.getContext().getString(R.string.private_servers),
                    Integer.valueOf(count)).toLowerCase());
        }
    }

    @Override
    public final void onActivateCode() {
        this.presenter.openActivateCode();
    }

    @Override
    public final void showInfoDialog() {
        new InfoDialog(this).show();
    }

    @Override
    public final void shareApp() {
        // Shares the market link followed by the package name as plain text. If no app handles
        // ACTION_SEND, startActivity throws, and the exception is dropped.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.market_link) + this.getPackageName());
            intent.setType("text/plain");
            this.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void showLoadingDialog(boolean show) {
        // Each true creates, shows and stores a new LoadingDialog. False dismisses only the stored
        // dialog and does nothing if none was ever shown.
        if (show) {
            (this.loadingDialog = new LoadingDialog(this)).show();
        }

        if (!show) {
            Dialog dialog = this.loadingDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public final void rateApp() {
        AppRater.showRateDialog(this);
    }

    @Override
    public final void onRemoveAdClicked() {
        if (BillingSupport.isSupported(this)) {
            this.handleNavItemClick(this.removeAdItem);
        } else {
            new BuyCodeDialog(this, new PurchaseCallback(this)).show();
        }
    }

    @Override
    public final void onAdsLoaded() {
        BillingSupport.isSupported(this);
        scheduleBannerCheck();
    }

    @Override
    public final void showFaq() {
        this.replaceFragment(new FaqFragment());
        this.titleView.setText(R.string.faq_upper);
        this.selectNavItem(this.faqItem);
    }

    @Override
    public final void showSettings() {
        this.replaceFragment(new SettingsFragment());
        this.titleView.setText(R.string.setting_upper);
        this.selectNavItem(this.settingsItem);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 123 && resultCode != RESULT_OK) {
            Context context = this;
            StringBuilder message = new StringBuilder().append("There were problems installing some updates but we'll")
                    .append(" try again later");
            Toast.makeText(context, message.toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.presenter.detachView();
        if (updateListener != null) {
            updateManager.unregisterListener(updateListener);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // The new intent's action is handled directly, but setIntent is not called, so onResume's
        // handleIntentAction still reads the intent returned by getIntent().
        super.onNewIntent(intent);
        this.handleIntentAction(intent);
    }

    @Override
    public final void onPause() {
        super.onPause();
        App.navigationActivity = null;
    }

    @Override
    public final void onStop() {
        // Both flags are set before super.onStop. appStopped is set on every stop and is not
        // cleared anywhere in this class.
        App.navigationVisible = false;
        App.appStopped = true;
        super.onStop();
    }

    @Override
    public final void onUserLeaveHint() {
        App.navigationVisible = false;
        super.onUserLeaveHint();
    }

    @Override
    public final void showConnection() {
        this.replaceFragment(new DashboardFragment());
        this.titleView.setText(R.string.app_name);
        this.selectNavItem(this.connectionItem);
        // The new connection screen gets its banner as the first one does (TV refreshes its own).
        if (!App.isTelevision()) {
            new Handler().postDelayed(new AdLoadTask(this, 3), 500L);
        }
    }

    @Override
    public final void showRemoveAd() {
        this.replaceFragment(new RemoveAdFragment());
        this.titleView.setText(R.string.remove_ad_upper);
        this.selectNavItem(this.removeAdItem);
    }

    @Override
    public final void onCodeActivated(CodeActivationResponse response) {
        CodeActivationDialog dialog = this.codeActivationDialog;
        if (dialog != null) {
            new Handler().postDelayed(new ActivationResultTask(dialog, response, 3), 800L);
        }
    }

    public final void openDrawer() {
        this.drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * Only moves the highlight; the fragment in the container is not replaced.
     */
    public final void onRemoveAdShown() {
        this.selectNavItem(this.removeAdItem);
    }

    @Override
    public final void onRequestServerChange() {
        this.presenter.openServerList();
    }

    @Override
    public final void onRemoveAdRequested() {
        this.onRemoveAdClicked();
    }

    /**
     * The dialog shown for a PRO server: it keeps this activity and the chosen server for its
     * reward button and the rewarded ad that follows.
     */
    public abstract static class ProDialog extends ProSelectedDialog {
        public final NavigationActivity activity;
        public final Server server;

        /**
         * text and reward are passed to ProSelectedDialog, while the activity and server are kept
         * for subclasses such as the anonymous one in showProRewardDialog, which supplies
         * onCancelled.
         */
        public ProDialog(NavigationActivity activity, Server server, String text, boolean reward) {
            super(activity, text, reward);
            this.activity = activity;
            this.server = server;
        }
    }
}
