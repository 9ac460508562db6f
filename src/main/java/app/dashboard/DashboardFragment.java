/*
 * Runs the main connect screen of a VPN client that can drive two tunnel back ends: an OpenVPN
 * service bound over AIDL, and an ss core reached through ServiceConnector and VpnCore, with
 * AppFilter.isDefaultMode() choosing the OpenVPN path. Button clicks go to MainPresenter, which
 * answers through the MainView methods here. showConnectionResult stores the config, decodes it
 * when needed, and then starts or stops the chosen back end. Status from the back ends comes back
 * through statusCallback, onChangeStatus and stateChanged, and setConnectedState turns it into
 * button, arc and timer changes, with much state shared through static fields on App such as
 * isVpnConnected, selectedServer and rewardedAd, and through ConfigStore. The lifecycle pairs its
 * calls: onCreate connects the ss side and registers the launch contract, onStart binds the
 * OpenVPN service, onResume attaches the presenter and status callback, and onPause, onStop and
 * onDestroy undo them.
 */
package app.dashboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.github.shadowsocks.database.PrivateDatabase;
import com.github.shadowsocks.database.Profile;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.valtavo.lib.App;
import com.valtavo.lib.data.pojo.AdSettings;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.view.CircleTimerView;

import de.blinkt.openvpn.api.IOpenVPNAPIService;
import de.blinkt.openvpn.api.IOpenVPNStatusCallback;
import de.blinkt.openvpn.core.VpnStatus;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.data.FrameAdapter;
import app.data.RewardHandler;
import app.data.ToggleHolder;
import app.data.TypeAdapterSet;
import app.repository.Repository;
import base.BaseFragment;
import callbacks.ReviewInfoListener;
import connection.RemoteVpnService;
import connection.ServiceConnector;
import core.VpnCore;
import crypto.ConfigDecoder;
import dialog.ErrorProDialog;
import dialog.ExitDialog;
import dialog.LoadingDialogFragment;
import launch.LaunchState;
import launch.VpnLaunchContract;
import prefs.PrefsUtils;
import prefs.AppFilter;
import screen.ScreenUtils;
import signal.SignalIndicator;
import status.VpnLevel;
import update.CommonUtils;
import util.ConfigStore;
import vpn.israel.R;
import vpn.ui.dialog.RateUsDialog;
import vpn.ui.dialog.ServerListDialog;

public class DashboardFragment extends BaseFragment implements MainView, View.OnClickListener, ServiceConnector.Callback {
    public static final int NO_ARG = 0;


    /**
     * Value 1 of getStatus() counts as premium in showServers. With 0 the connected screen shows
     * the countdown text and reset button, and with any other value it shows the infinity image
     * instead.
     */
    public Repository userSettings;
    public ViewGroup getProContainer;
    public View connectedContainer;
    public View goProView;
    public View getProButton;
    public TextView haveProTextView;
    public View adPlaceholder;
    public TextView resetButton;


    public ProgressBar mapProgressBar;
    public TextView checkIpButton;
    public View minButton;
    public TextView ipTextView;
    public ImageView flagImage;
    public TextView serverNameView;
    public ImageView signalImage;
    public TextView disconnectedTextView;
    public CircleTimerView circleTimerView;
    public ImageView bgImage;


    public View localConnectButton;
    public RadioGroup protocolRadioGroup;
    public FrameLayout adContainer;
    public AppFilter preferencesManager;

    public ImageView infinityImage;

    public AdView adView;

    public RemoteVpnService ssService;
    public ServiceConnector ssConnector;


    public View connectButton;
    public View disconnectButton;
    public View headerLayout;


    public View statusConnectedView;
    public View radarButton;
    /**
     * Length of one connecting animation run. When it runs out without the animation being
     * stopped, onFinish puts the disconnect text back.
     */
    public long connectingTimeMillis = 60000L;
    public TextView statusTextView;
    public MainPresenter presenter;
    public Context context;


    /**
     * Step counter for the dots. Each tick reads it modulo 4 before increasing it, and
     * startConnectingAnimation sets it back to 0.
     */
    public int dotsCounter = 0;


    /**
     * Label the animation wraps in dots. A tick that no longer finds it inside statusTextView ends
     * the animation, which is how another status text stops a run.
     */
    public String connectingLabel = "";
    public TextView timeLeftTextView;

    public ProgressBar radarProgressBar;
    public CountDownTimer connectCountDownTimer;
    /**
     * True between onPause and onResume. showRemainingTime leaves the arc alone while it is set,
     * though the time text still updates.
     */
    public boolean paused;
    public ReviewInfo reviewInfo;
    public ReviewManager reviewManager;
    public ServerActionsListener listener;
    /**
     * Minimum gap between rewarded resets. It starts at 120,000 ms (two minutes), and the reset
     * click replaces it with getAdsP() seconds times 1000 when ad settings exist.
     */
    public int resetDelayMillis = 60 * 2 * 1000;
    /**
     * When this is still true on resume, onResume calls showInterstitialAd again. onPause and the
     * ad's shown callback clear it.
     */
    public boolean adPending = false;
    /**
     * Read only by showInterstitialAd, where together with adPending it lets the ad be shown
     * without the confirmation dialog.
     */
    public boolean adShown = false;
    public boolean adFlag;
    /**
     * OpenVPN config kept for the permission round trip. showConnectionResult sets it before
     * starting and nulls it on disconnect, and onActivityResult only starts the tunnel while it is
     * non-null.
     */
    public String vpnConfig;
    /**
     * Null until vpnConnection receives the binder, and null again after the service disconnects,
     * so every use checks it first.
     */
    public IOpenVPNAPIService vpnService = null;
    /**
     * Set through setServerIp. When non-empty, setConnectedState shows a connected toast with it
     * and asks the host for an interstitial.
     */
    public String serverIp;
    public long lastStatusTime;
    public RewardHandler interstitialCallbackHolder;
    /**
     * Set by NavigationActivity when the connection's time is started again; timerFromApp tells
     * whether the app's timer asked for it rather than the notification.
     */
    public boolean timerRefreshRequested, timerFromApp;
    /**
     * Last arc angle that showRemainingTime applied. Setting it to 0 forces the next tick with a
     * non-zero angle to redraw, and both newStatus and a fresh start do this.
     */
    public long lastTimeTick;
    /**
     * Registered in onCreate, because an activity result launcher has to be registered before the
     * fragment is started. The ss path launches it after storing profiles.
     */
    public ActivityResultLauncher<Void> activityResultLauncher;

    /**
     * Binding callback for the OpenVPN service, used by bindVpnService from onStart and from
     * startVpnConnection.
     */
    public ServiceConnection vpnConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            DashboardFragment.this.vpnService = IOpenVPNAPIService.Stub.asInterface(binder);
            try {
                Intent intent;
                // Each new binding asks the service whether this package needs user approval. An
                // intent means the approval screen is launched with request code 7; otherwise the
                // result handler is called directly with RESULT_OK.
                if (DashboardFragment.this.getActivity() != null) {
                    intent = DashboardFragment.this.vpnService.prepare(DashboardFragment.this.getActivity().getPackageName());
                } else {
                    intent = null;
                }
                if (intent != null) {
                    DashboardFragment.this.startActivityForResult(intent, 7);
                } else {
                    DashboardFragment.this.onActivityResult(7, Activity.RESULT_OK, null);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            // The field is cleared so that startVpnConnection binds again instead of calling a
            // dead binder.
            DashboardFragment.this.vpnService = null;
        }
    };

    /**
     * Status callback registered with the OpenVPN service. Its methods run on a binder thread, so
     * each update is posted to the UI thread through StatusRunnable, and it is dropped when the
     * fragment has no activity.
     */
    public final IOpenVPNStatusCallback.Stub statusCallback = new VpnStatusCallback(this) {
        @Override
        public final void newStatus(String id, String state, String message, String detail) {
            DashboardFragment fragment = DashboardFragment.this;
            // Clearing lastTimeTick makes the next remaining-time update redraw the arc even when
            // the angle has not changed.
            fragment.lastTimeTick = 0L;
            try {
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new StatusRunnable(fragment, detail, 4));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void timeTick(long time) {
            if (DashboardFragment.this.getActivity() != null) {
                DashboardFragment.this.getActivity().runOnUiThread(new StatusRunnable(this, time, 0));
            }
        }
    };

    /**
     * Manual disconnect. The stored config is wiped first. If the status still shows connecting,
     * App.connectCancelled is set and the idle UI and the selected server header come back at
     * once. resetConnectionState then tells the presenter to disconnect, and showPermissionRequest
     * follows. Errors such as a missing activity are swallowed so that the disconnect steps still
     * run.
     */
    public final void onDisconnectClicked() {


        try {
            ConfigStore.save("", context);
        } catch (Exception e) {

        }
        try {
            if (statusTextView.getText().toString().contains(getActivity().getResources().getString(R.string.connecting))) {
                App.connectCancelled = true;
                updateConnectedUi(false);
                statusTextView.setText(R.string.disconnect);
                Server server = App.selectedServer;
                if (server != null) {
                    showSelectedServer(server);
                }
            }
        } catch (Exception e) {

        }
        resetConnectionState();
        presenter.showPermissionRequest();

    }

    /**
     * Decides whether a connect-time ad is due. The first call stores the current time as
     * key_first_launch in "servers_preference", so the clock starts then. The ad settings JSON in
     * "preference_setting" is parsed with Gson, and an empty string yields no settings and the
     * answer false. Otherwise CommonUtils.isDaysPassed is asked with getConnectAdsDay() minus one,
     * so a setting of 3 passes 2.
     */
    public final boolean shouldShowConnectAd() {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("servers_preference", Context.MODE_PRIVATE);
        long firstLaunch = sharedPreferences.getLong("key_first_launch", 0L);
        if (firstLaunch == 0L) {
            firstLaunch = System.currentTimeMillis();
            PrefsUtils.putLong(sharedPreferences, "key_first_launch", firstLaunch);
        }
        Gson serializer = new Gson();
        String string = this.context.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getString("key_ad_setting", "");
        AdSettings adSettings = string.isEmpty() ? null : (AdSettings) serializer.fromJson(string, AdSettings.class);
        return adSettings != null && CommonUtils.isDaysPassed(firstLaunch, adSettings.getConnectAdsDay() - 1);
    }

    /**
     * connected is also true while connecting. In that state the protocol choice is locked, and
     * the buttons, timer and arc are set to match. On TV the children lose clickability instead of
     * being disabled.
     */
    public final void updateConnectedUi(boolean connected) {

        for (int i = 0; i < protocolRadioGroup.getChildCount(); i++) {
            if (App.isTelevision()) {

                protocolRadioGroup.getChildAt(i).setClickable(!connected);
            } else {
                protocolRadioGroup.getChildAt(i).setEnabled(!connected);
            }
        }

        // INVISIBLE keeps the layout space of the hidden views, while GONE on the connect button
        // lets the layout close up.
        connectButton.setVisibility(connected ? View.GONE : View.VISIBLE);
        localConnectButton.setVisibility(connected ? View.INVISIBLE : View.VISIBLE);
        disconnectedTextView.setVisibility(connected ? View.INVISIBLE : View.VISIBLE);
        disconnectButton.setVisibility(connected ? View.VISIBLE : View.INVISIBLE);


        if (bgImage != null) {
            bgImage.setImageResource(connected ? R.drawable.bg_main_active : R.drawable.bg_main_inactive);
        }

        // The connected container is left alone for status 1 and only follows the connected flag
        // for other statuses.
        if (1 != userSettings.getStatus()) {
            if (connectedContainer != null) {
                connectedContainer.setVisibility(connected ? View.VISIBLE : View.GONE);
            }


        }
        if (userSettings.getStatus() == 0) {
            timeLeftTextView.setVisibility(connected ? View.VISIBLE : View.INVISIBLE);
            resetButton.setVisibility(connected ? View.VISIBLE : View.INVISIBLE);
        } else {
            infinityImage.setVisibility(connected ? View.VISIBLE : View.INVISIBLE);
        }

        // Sets the arc's start angle. While the status text reads connecting, the arc is reset and
        // set to 360, or to 0 for status 1. A disconnected screen then ends at 360 and a connected
        // status 1 screen at 0. If reading the text fails, for example with no activity, the
        // fallback uses the connected flag alone.
        try {
            if (this.statusTextView.getText().toString().contains(getActivity().getResources().getString(R.string.connecting))) {

                circleTimerView.reset();
                circleTimerView.setStartAngle(1 != userSettings.getStatus() ? 360 : 0);

            }
            if (!connected) {

                circleTimerView.setStartAngle(360);
            } else if (1 == userSettings.getStatus()) {
                circleTimerView.setStartAngle(0);

            }

        } catch (Exception e) {
            circleTimerView.setStartAngle(!connected ? 360 : 0);

        }


        // Focus matters for TV remote navigation. On TV a connected screen focuses the reset
        // button only for status 0 while still connecting, and a disconnected one focuses the
        // connect button. On other devices the disconnect button takes focus unless the reset
        // button already has it.
        if (connected) {


            if (App.isTelevision()) {
                if (getActivity() == null || userSettings.getStatus() != 0 || !statusTextView.getText().toString().contains(getActivity().getResources().getString(R.string.connecting))) {
                    return;
                }
                resetButton.requestFocus();

            } else {
                if (resetButton.isFocused()) {
                    return;
                }
                disconnectButton.requestFocus();
            }

        } else {


            if (App.isTelevision()) connectButton.requestFocus();

        }
    }

    /**
     * Runs when the presenter allows a connect. A manual request goes through showConnecting and
     * any other through reconnect; then the arc is reset and the screen switches to its connecting
     * look. A refusal changes nothing, and failures, such as no activity for the string lookup,
     * are swallowed.
     */
    @Override
    public final void setConnectionAllowed(boolean isAllowed, boolean isManual) {

        if (isAllowed) {
            try {
                if (isManual) {
                    presenter.showConnecting();
                } else {
                    presenter.reconnect();
                }
                circleTimerView.reset();
                updateConnectedUi(true);
                statusTextView.setText(getActivity().getResources().getString(R.string.connecting));

            } catch (Exception ignored) {

            }

        }
    }

    /**
     * Shows a network error toast with a fixed code prefix and clears the stored config. If
     * clearing throws, showNetworkError shows its own toast and tries once more.
     */
    @Override
    public final void showError() {
        if (getActivity() != null) {


            showToast(getActivity(), "Code 404 \n" + getString(R.string.network_error));
        }

        try {
            ConfigStore.save("", context);
        } catch (Exception x) {
            x.printStackTrace();
            showNetworkError();
        }

    }

    @Override
    public final void showMessage(String message) {
        // Prefixes a colon and a space, so "DE" becomes ": DE". Null or empty clears the view.
        ipTextView.setText((message == null || message.isEmpty()) ? "" : ": ".concat(message));
    }

    /**
     * Builds the error dialog with its three listeners set before show(). With no activity nothing
     * is shown. is_pro is handed to ToggleHolder for the check-again action.
     */
    @Override
    public final void setSubscribed(Boolean is_pro) {
        if (getActivity() != null) {
            ErrorProDialog errorProDialog = new ErrorProDialog(getActivity(), preferencesManager);
            errorProDialog.freeVersionListener =
                    new TimerListener(this);
            errorProDialog.checkAgainListener =
                    new ToggleHolder(this, is_pro);
            errorProDialog.contactSupportListener =
                    FrameAdapter.MODE_6;
            errorProDialog.show();
        }
    }

    /**
     * Starts a Play in-app review request rather than opening any settings screen. The application
     * context is preferred for ReviewManagerFactory when there is one. The request runs
     * asynchronously: ReviewInfoListener gets the completed task, and failures go to
     * TypeAdapterSet.MODE_5 on the main thread. Synchronous errors are only printed.
     */
    @Override
    public final void openSettings() {
        if (getActivity() != null) {

            Context context = getActivity();
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                context = applicationContext;
            }
            this.reviewManager = ReviewManagerFactory.create(context);
            if (getActivity() != null) {
                ReviewManager client = this.reviewManager;
                if (client != null) {

                    try {
                        Task<ReviewInfo> task = client.requestReviewFlow();
                        task.addOnCompleteListener(new ReviewInfoListener(this));
                        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, TypeAdapterSet.MODE_5);


                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Continues a connect after the permission step. Request code 2 comes from
     * prepareVpnPermission, and any result other than RESULT_OK ends the flow. With code 2 and a
     * stored config, an unbound service sends the flow back through startVpnConnection. A bound
     * one first gets the status callback registered before startVPN, so that the first updates
     * reach the fragment; it then gets the disallowed app list from the filter and the header's
     * server name as the profile name. Code 3 calls startProfile(null) on a bound service.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                try {
                    String config = this.vpnConfig;
                    if (config != null) {


                        if (this.vpnService == null) {
                            startVpnConnection();
                        } else {
                            this.vpnService.registerStatusCallback(this.statusCallback);
                            this.vpnService.setDisallowedApps(this.preferencesManager.getFilter().getApps().toArray(new String[0]));


                            String serverName = this.serverNameView.getText().toString();
                            this.vpnService.startVPN(config);
                            this.vpnService.setProfileName(serverName);
                            // Clearing the last angle lets the first remaining-time tick of this
                            // session redraw the arc.
                            this.lastTimeTick = 0;
                            // After this check, key_first_connection is false in every case. It is
                            // written false whenever it still reads true, and it is left alone
                            // only when it is already false.
                            if (getActivity() == null || !shouldShowConnectAd() || preferencesManager.sharedPreferences.getBoolean("key_first_connection", true)) {
                                preferencesManager.sharedPreferences.edit().putBoolean("key_first_connection", false).apply();
                            }

                        }


                    } else {
                        showToast(getActivity(), "Config is empty");

                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 3) {
                try {

                    IOpenVPNAPIService service = vpnService;
                    if (service != null) {
                        service.startProfile(null);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Dispatches clicks by view id; ids not listed here are ignored.
     */
    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fragment_dashboard_disconnect_button) {

            // The exit confirmation is offered only off TV, only when the ad settings' disc ad
            // value is 1, and only until the user picks never show, which stores key_exit_dialog.
            if (!App.isTelevision() && preferencesManager.getAdSettings().getDiscAd() == 1 && !preferencesManager.sharedPreferences.getBoolean("key_exit_dialog", false)) {

                try {

                    try {
                        Dialog s = new ExitDialog(context, userSettings.getStatus() == 1, false, App.nativeAd, new ExitDialog.Listener() {
                            @Override
                            public final void onConfirm() {
                                onDisconnectClicked();
                            }

                            @Override
                            public final void onNeverShow() {
                                preferencesManager.sharedPreferences.edit().putBoolean("key_exit_dialog", true).apply();
                            }
                        });

                        if (!getActivity().isFinishing()) {
                            s.show();

                        }


                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                } catch (Throwable t) {

                    onDisconnectClicked();
                    throw t;
                }

            }

            onDisconnectClicked();

        } else if (id == R.id.fragment_dashboard_connect_button) {

            try {
                // Plain connect. The presenter is told first, then the status text and the dot
                // animation start. 150 ms later, scheduleRetry posts RunnableTask(this, 1) a
                // further 1,500 ms on, so it runs about 1.65 s after the tap.
                presenter.showConnecting();
                statusTextView.setText(getActivity().getResources().getString(R.string.connecting));
                startConnectingAnimation();
                new Handler().postDelayed(this::scheduleRetry, 150);
            } catch (Exception e) {

            }


        } else if (id == R.id.fragment_dashboard_get_pro_button || id == R.id.fragment_dashboard_ad_placeholder) {

            openRemoveAd();
        } else if (id == R.id.fragment_dashboard_check_ip_button) {
            presenter.checkIp();
        } else if (id == R.id.fragment_dashboard_reset_button) {
            // Reset cooldown, in which getAdsP() seconds replace the default delay. Example: with
            // getAdsP() at 90 and the last reward 30 s ago, 90,000 minus 30,000 leaves 60,000 ms,
            // so the toast reads "Please wait 60 sec". Once more than 90 s have passed,
            // showInterstitialAd runs.
            if ((preferencesManager.getAdSettings()) != null && (preferencesManager.getAdSettings()) != null) {

                resetDelayMillis = preferencesManager.getAdSettings().getAdsP() * 1000;

            }
            if (System.currentTimeMillis() - preferencesManager.getLastRewardTime() > resetDelayMillis) {

                showInterstitialAd();
            } else {

                int t = (int) ((resetDelayMillis - (System.currentTimeMillis() - preferencesManager.getLastRewardTime())) / 60000);
                if (t >= 1) {
                    showToast(getActivity(), "Please wait " + ((int) ((resetDelayMillis - (System.currentTimeMillis() - preferencesManager.getLastRewardTime())) / 1000)) + " sec");

                } else {
                    showToast(getActivity(), "Please wait " + ((int) ((resetDelayMillis - (System.currentTimeMillis() - preferencesManager.getLastRewardTime())) / 1000)) + " sec");

                }
            }
        } else if (id == R.id.fragment_dashboard_header_layout) {

            presenter.openServerList();
        } else if (id == R.id.fragment_dashboard_min_button) {
            // The min search flag is set and the selection cleared before the connection check, so
            // both hold even when a connected session only gets the toast.
            App.minSearch = true;
            App.selectedServer = null;
            if (!App.isVpnConnected) {
                App.selectedServer = null;
                App.restoreServer = false;
                presenter.findMinimumServer();

            } else {
                try {
                    showToastRes(getActivity(), R.string.disconnect_before_search);
                } catch (Exception e) {

                }

            }


        } else if (id == R.id.fragment_dashboard_local_connect_button) {
            // Uses the same timing as the connect button, but the presenter reconnects instead of
            // calling showConnecting.
            try {

                presenter.reconnect();

                statusTextView.setText(getActivity().getResources().getString(R.string.connecting));
                startConnectingAnimation();

                new Handler().postDelayed(this::scheduleRetry, 150);
            } catch (Exception e) {

            }

        } else if (id == R.id.fragment_dashboard_radar_button) {
            // The toast appears only with an activity, but the fastest-server search starts either
            // way.
            if (getActivity() != null) {
                showToast(getActivity(), "Start ping");
            }
            presenter.findFastestServer(false);

        }

    }

    /**
     * Inflates the layout, caches each view in its field and wires the listeners, after first
     * saving the package name under key_this_package. getProButton, goProView and adPlaceholder
     * are null-checked before use, unlike the other views.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        System.currentTimeMillis();
        if (getContext() != null) {
            String packageName = getContext().getPackageName();
            preferencesManager.sharedPreferences.edit().putString("key_this_package", packageName).apply();
        }
        View inflate = layoutInflater.inflate(R.layout.fragment_dashboard, viewGroup, false);
        headerLayout = inflate.findViewById(R.id.fragment_dashboard_header_layout);
        flagImage = inflate.findViewById(R.id.fragment_dashboard_flag_image);
        serverNameView = inflate.findViewById(R.id.fragment_dashboard_server_name_text_view);
        signalImage = inflate.findViewById(R.id.fragment_dashboard_signal_image);
        disconnectButton = inflate.findViewById(R.id.fragment_dashboard_disconnect_button);
        connectButton = inflate.findViewById(R.id.fragment_dashboard_connect_button);
        ipTextView = inflate.findViewById(R.id.fragment_dashboard_ip_text_view);
        timeLeftTextView = inflate.findViewById(R.id.fragment_dashboard_time_left_text_view);
        radarProgressBar = inflate.findViewById(R.id.fragment_dashboard_radar_progress_bar);
        radarButton = inflate.findViewById(R.id.fragment_dashboard_radar_button);
        mapProgressBar = inflate.findViewById(R.id.fragment_dashboard_map_progress_bar);
        getProContainer = inflate.findViewById(R.id.fragment_dashboard_get_pro_container);
        getProButton = inflate.findViewById(R.id.fragment_dashboard_get_pro_button);
        haveProTextView = inflate.findViewById(R.id.fragment_dashboard_have_pro_text_view);
        TextView connectingTextView1 = inflate.findViewById(R.id.tvConnecting1);
        TextView connectingTextView2 = inflate.findViewById(R.id.tvConnecting2);
        this.statusTextView = inflate.findViewById(R.id.tvDisconnect);
        minButton = inflate.findViewById(R.id.fragment_dashboard_min_button);
        checkIpButton = inflate.findViewById(R.id.fragment_dashboard_check_ip_button);
        disconnectedTextView = inflate.findViewById(R.id.fragment_dashboard_disconnected_text_view);
        resetButton = inflate.findViewById(R.id.fragment_dashboard_reset_button);
        adContainer = inflate.findViewById(R.id.fragment_dashboard_ad_container);
        adPlaceholder = inflate.findViewById(R.id.fragment_dashboard_ad_placeholder);

        localConnectButton = inflate.findViewById(R.id.fragment_dashboard_local_connect_button);
        try {
            bgImage = inflate.findViewById(R.id.flatContainer);
        } catch (Exception ignored) {

        }
        goProView = inflate.findViewById(R.id.goPro);
        statusConnectedView = inflate.findViewById(R.id.tvStatusConnected);
        connectedContainer = inflate.findViewById(R.id.connectedContainer);
        circleTimerView = inflate.findViewById(R.id.fragment_dashboard_circle_timer_view);
        circleTimerView.setCallback(new TimerListener(this));
        circleTimerView.reset();
        infinityImage = inflate.findViewById(R.id.fragment_dashboard_infinity_image_view);
        protocolRadioGroup = inflate.findViewById(R.id.protocolRadioGroup);
        // Below API 23 the protocol choice is hidden, matching the ss path, which only runs on API
        // 23 and up.
        if (Build.VERSION.SDK_INT < 23) {
            protocolRadioGroup.setVisibility(View.GONE);
        }

        disconnectButton.setOnClickListener(new ForwardClickListener(this, 0));
        connectButton.setOnClickListener(new ForwardClickListener(this, 0));
        if (getProButton != null) {
            getProButton.setOnClickListener(new ClickListener(this, 0));
            // For one fixed package name, the get-pro button is hidden on short screens.
            // heightPixels divided by density is the height in dp, so 1,280 px at density 2.0
            // gives 640 dp, which is under 700.
            if (getActivity() != null && getActivity().getPackageName().equalsIgnoreCase("vpn.uk")) {

                DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
                if ((displayMetrics.heightPixels / displayMetrics.density < 700)) {

                    getProButton.setVisibility(View.GONE);

                }

            }
        }
        if (goProView != null) {
            goProView.setOnClickListener(new ClickListener(this, 0));
            // Status 1 users never see the go-pro view.
            if (userSettings.getStatus() == 1) {
                goProView.setVisibility(View.GONE);
            }
        }
        if (adPlaceholder != null) {
            adPlaceholder.setOnClickListener(new ClickListener(this, 0));
        }
        checkIpButton.setOnClickListener(new ForwardClickListener(this, 1));
        resetButton.setOnClickListener(new ForwardClickListener(this, 1));
        headerLayout.setOnClickListener(new ForwardClickListener(this, 1));
        minButton.setOnClickListener(new ForwardClickListener(this, 1));
        localConnectButton.setOnClickListener(new ForwardClickListener(this, 0));
        radarButton.setOnClickListener(new ForwardClickListener(this, 0));

        // On TV, focus starts on disconnect when connected and on local connect otherwise, so
        // remote navigation has a starting point.
        if (App.isTelevision()) {
            if (App.isVpnConnected) {
                disconnectButton.requestFocus();

            } else {
                localConnectButton.requestFocus();

            }
        }

        new Throwable("Dashboard Opened");

        return inflate;
    }


    /**
     * Resume restarts what onPause stopped. The status callback is registered again only when a
     * service is bound and the app is connected. A non-empty argument_server_ip argument makes the
     * presenter attach with that server IP; otherwise it attaches plainly. The system language,
     * lower-cased and trimmed like "en", goes to the presenter. A pending ad is then retried, the
     * server chosen before onStop is reselected, and the main ad is tried 1 s later.
     */
    @Override
    public final void onResume() {
        super.onResume();
        paused = false;
        try {
            if (vpnService != null && App.isVpnConnected) {
                vpnService.registerStatusCallback(statusCallback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        Bundle bundle = getArguments();
        String string = "";
        if ((bundle != null && bundle.containsKey("argument_server_ip"))) {
            string = bundle.getString("argument_server_ip");
        }

        if (TextUtils.isEmpty(string)) {
            presenter.attach(this);
        } else {
            presenter.attachView(this, string);
        }

        // getLocales() exists from API 24; older versions only have the single locale field.
        Locale locale = Build.VERSION.SDK_INT >= 24 ? getResources().getConfiguration().getLocales().get(0) : getResources().getConfiguration().locale;

        String language = locale.getLanguage().toLowerCase().trim();


        presenter.setLanguage(language);


        if (adPending) showInterstitialAd();


        try {
            if (App.selectedServer != null && App.restoreServer) {
                presenter.selectServer(App.selectedServer);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        new Handler().postDelayed(this::showMainAd, 1000);
    }

    /**
     * Stores the first time this view was created as key_first_launch_2 in "preference_setting",
     * once; later calls find a non-zero value and keep it. This key is separate from the
     * key_first_launch that shouldShowConnectAd keeps in another preferences store.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (getActivity() != null) {


            try {
                Context c = getActivity();

                new Gson();

                SharedPreferences preferences =
                        c.getSharedPreferences("preference_setting", Context.MODE_PRIVATE);
                long time = preferences.getLong("key_first_launch_2", 0);

                if (time == 0) {
                    time = System.currentTimeMillis();
                    preferences.edit().putLong("key_first_launch_2", time).apply();
                }

                if (time == 0) {
                    long currentTime = System.currentTimeMillis();
                    preferences.edit().putLong("key_first_launch_2", currentTime).apply();
                }

            } catch (Exception ignored) {

            }
        }

    }

    /**
     * Needs a NavigationActivity host. It shows the host's interstitial, then a
     * LoadingDialogFragment whose "text" argument carries the loading string resource id. Any
     * failure, including a different host type, leaves no dialog.
     */
    @Override
    public final void showLoadingServers() {

        try {

            NavigationActivity navigationActivity = (NavigationActivity) getActivity();
            Objects.requireNonNull(navigationActivity);
            navigationActivity.showInterstitialAd();

            LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("text", R.string.loading_server_list);
            loadingDialogFragment.setArguments(bundle);

            FragmentManager fragmentManager = navigationActivity.getSupportFragmentManager();
            loadingDialogFragment.show(fragmentManager.beginTransaction(), "Dialog");


        } catch (Exception ignored) {

        }
    }

    /**
     * Refreshing ends when the list or the ping is in: every loader showLoadingServers put up closes.
     */
    @Override
    public final void setRefreshing(boolean refreshing) {
        if (!refreshing && isAdded()) {
            for (Fragment fragment : getParentFragmentManager().getFragments()) {
                if (fragment instanceof LoadingDialogFragment) {
                    ((LoadingDialogFragment) fragment).dismissAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Takes the presenter's connect or disconnect result for either back end. A fresh AppFilter is
     * read, and the remembered tab is synced with whichever back end is still running. The config
     * is decoded if it is not in plain form, and then the OpenVPN branch or the ss branch starts
     * or stops the tunnel. Nothing happens without an activity.
     */
    @Override
    public final void showConnectionResult(boolean connect, boolean local, String config) {
        if (getActivity() == null) return;
        AppFilter preferences = new AppFilter(getActivity(), new Gson());
        try {
            // In default mode, a running ss service moves the tab to 1. In the other mode, an
            // OpenVPN level other than auth failed or not connected moves it to 0. isDefaultMode()
            // is read again afterwards, so later branches see whatever setTab changed.
            if (preferences.isDefaultMode()) {
                RemoteVpnService service = this.ssService;
                if (service != null && service.getState() == RemoteVpnService.CONNECTED) {
                    preferences.setTab(1);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (!preferences.isDefaultMode()) {

            VpnLevel level = VpnStatus.lastLevel;
            boolean stillActive =
                    level != VpnLevel.LEVEL_AUTH_FAILED && level != VpnLevel.LEVEL_NOTCONNECTED;
            if (stillActive) preferences.setTab(0);
        }
        // Decoding applies only to a non-local connect with conf_e at 1. It is skipped when the
        // text already holds the plain marker of its back end: a "config" JSON key for OpenVPN, or
        // an ss: URL for the ss core.
        if (preferences.isDefaultMode() && connect && !local && preferences.getAdSettings().getConf_e() == 1) {

            if (!config.contains("\"config\":")) {

                config = ConfigDecoder.decode(config, context);
            }
        }
        if (!preferences.isDefaultMode() && connect && !local && preferences.getAdSettings().getConf_e() == 1) {

            if (!config.contains("ss:")) {

                config = ConfigDecoder.decode(config, context);
            }
        }

        // OpenVPN side. A connect keeps the config for onActivityResult, stores it and starts the
        // bind and permission flow. Anything else drops the config, disconnects a bound service,
        // clears the store and resets the arc.
        if (preferences.isDefaultMode()) {

            if (connect && !local) {
                vpnConfig = config;
                try {


                    ConfigStore.save(config, context);

                } catch (Exception ignored) {

                }
                startVpnConnection();
            } else {
                vpnConfig = null;
                IOpenVPNAPIService service = this.vpnService;
                if (service != null) {
                    try {
                        service.disconnect();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    ConfigStore.save("", context);
                    circleTimerView.reset();

                } catch (Exception ignored) {

                }
            }
        }


        if (!preferences.isDefaultMode()) {

            if (connect && !local && Build.VERSION.SDK_INT >= 23) {

                VpnCore.INSTANCE.prepare();
                // A null config becomes empty so that findAllUrls always receives a string.
                if (config == null) config = "";

                // Every profile found in the config is stored and activated in turn
                // ss:// URLs are mapped to profiles, and URLs that do not parse are
                // dropped before the loop.
                Iterator<Profile> iterator = Profile.findAllUrls(config).iterator();

                while (iterator.hasNext()) {
                    try {
                        if (false) {
                            throw (SQLException) null;
                        }

                        Profile entry = iterator.next();

                        PrivateDatabase.Companion database = PrivateDatabase.Companion;

                        // Each pass empties the profile table first, so at most the entry being
                        // stored exists when switchProfile runs. The entry's name is the header's
                        // server name. Its per-app list comes from key_vpn_filter_ss and turns on
                        // proxyApps when non-empty. Its id is reset to 0 before create, and
                        // userOrder comes from nextOrder, with 0 when that returns null.
                        database.getProfileDao().deleteAll();
                        LaunchState.INSTANCE.init();
                        entry.name = serverNameView.getText().toString();
                        entry.individual = preferencesManager.sharedPreferences.getString("key_vpn_filter_ss", "");
                        entry.proxyApps = !entry.individual.isEmpty();
                        entry.bypass = false;
                        long order = 0;
                        entry.id = 0;
                        Long nextOrder = database.getProfileDao().nextOrder();
                        if (nextOrder != null) {
                            order = nextOrder;
                        }
                        entry.userOrder = order;
                        // The value returned by create is stored on the entry and passed to
                        // switchProfile. When there are several matches, the last one stays
                        // active.
                        long profileId = entry.id = database.getProfileDao().create(entry);
                        if (Build.VERSION.SDK_INT >= 23) {

                            VpnCore.INSTANCE.switchProfile(profileId);
                        }

                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }


                try {
                    // Launches VpnLaunchContract, whose result goes to the RewardListener
                    // registered in onCreate. Failures are only printed.
                    activityResultLauncher.launch(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (getActivity() == null || !shouldShowConnectAd() || preferencesManager.sharedPreferences.getBoolean("key_first_connection", true)) {
                    preferencesManager.sharedPreferences.edit().putBoolean("key_first_connection", false).apply();
                }
            } else {


                // Any other case (a disconnect, a local result, or API below 23) stops the ss core
                // where it exists and clears the store and the arc.
                if (Build.VERSION.SDK_INT >= 23) {

                    VpnCore.INSTANCE.stop();
                }
                try {

                    ConfigStore.save("", context);
                    circleTimerView.reset();

                } catch (Exception ignored) {

                }
            }


        }
    }

    @Override
    public final void openNavigationDrawer() {
        try {
            ((NavigationActivity) getActivity()).openDrawer();
        } catch (Exception ignored) {

        }
    }

    /**
     * Only Status.PRO hides the get-pro container and shows the have-pro label; every other status
     * does the reverse.
     */
    @Override
    public final void showStatus(Status status) {
        boolean is_not_free = status == Status.PRO;
        if (getProContainer != null) {
            getProContainer.setVisibility(is_not_free ? View.INVISIBLE : View.VISIBLE);
        }
        haveProTextView.setVisibility(is_not_free ? View.VISIBLE : View.INVISIBLE);


    }

    /**
     * Selects the protocol button from position, 0 for OpenVPN and 1 for ss, while a no-op change
     * listener is in place so that this programmatic check does not reach RadioChangeListener.
     * Other positions leave the selection as it is. The real listeners are attached afterwards.
     */
    @Override
    public final void showProgress(int position) {
        if (protocolRadioGroup != null) {
            protocolRadioGroup.setOnCheckedChangeListener(NoOpCheckedListener.INSTANCE);
            if (position == 0) {

                protocolRadioGroup.check(R.id.openVpn);

            } else if (position == 1) {
                protocolRadioGroup.check(R.id.ss);
            }
            protocolRadioGroup.setOnCheckedChangeListener(new RadioChangeListener(this, 0));
            protocolRadioGroup.setOnClickListener(new ClickListener(this, 1));
        }


    }

    /**
     * Binds with an explicit intent whose action is the AIDL interface name, limited to this app's
     * package. BIND_AUTO_CREATE creates the service if needed, and completion arrives in
     * vpnConnection. Called from onStart, and from startVpnConnection when no binder is held yet.
     */
    public final void bindVpnService() {
        if (getActivity() != null) {
            Intent intent = new Intent(IOpenVPNAPIService.class.getName());
            intent.setPackage(getActivity().getPackageName());

            getActivity().bindService(intent, vpnConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public final void setPremium(Boolean is_premium) {
        // Hands the premium flag to the presenter together with the last purchase kept on App.
        presenter.onPurchaseResult(App.lastPurchase, is_premium);


    }

    /**
     * True only when the system language code is "uk" and the package name equals one fixed value.
     * It reads the system configuration, not the app's resources.
     */
    public final boolean isUkraineLocale() {
        return Resources.getSystem().getConfiguration().locale.getLanguage().equals("uk")
                && getActivity() != null
                && getActivity().getPackageName().equals("vpn.ukraine_tap2free");
    }

    /**
     * Shared by manual disconnects and dropped sessions. It clears the stored config, asks the
     * presenter to disconnect and resets the arc.
     */
    public final void resetConnectionState() {

        try {
            ConfigStore.save("", context);
        } catch (Exception ignored) {

        }
        presenter.disconnect();
        circleTimerView.reset();

    }

    public final void openRemoveAd() {

        // Relies on the host listener that onAttach sets and onDetach clears.
        this.listener.onRemoveAdRequested();
    }

    /**
     * Offers a rewarded ad. The content callback clears App.rewardedAd when the ad closes and, off
     * TV, asks App to load a new one after a delay; showing the ad clears adPending. When
     * adPending and adShown are set, the session is connected and an ad is loaded, the ad is shown
     * straight away with a RewardHandler for the reward. Otherwise, a connected session with a
     * rewarded ad, or with a TV ad on TV, gets a yes/no dialog first. Every other case ends in the
     * not-loaded toast, except a finishing activity, which shows nothing.
     */
    public final void showInterstitialAd() {
        try {
            interstitialCallbackHolder = new RewardHandler(this, 7);
            RewardedAd rewardedAd = App.rewardedAd;
            if (rewardedAd != null) {
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override

                    public final void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        App.rewardedAd = null;


                        if (!App.isTelevision() && App.rewardedAd == null) {
                            App.loadRewardedAdDelayed(context);
                        }


                    }

                    @Override

                    public final void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        adPending = false;

                    }
                });
            }

            if (adPending && adShown && App.isVpnConnected && App.rewardedAd != null) {
                if (getActivity() != null && !getActivity().isFinishing()) {

                    App.rewardedAd.show(getActivity(), interstitialCallbackHolder);
                }
                return;
            } else {

                if (App.isVpnConnected && (App.rewardedAd != null || (App.isTelevision() && App.tvAd != null))) {


                    if (getActivity() != null && !getActivity().isFinishing()) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                        builder.setCancelable(false);
                        builder.setMessage(R.string.view_ads_and_update);
                        builder.setPositiveButton(R.string.yes_caps, new ActionClickListener(this, 0));
                        builder.setNegativeButton(R.string.no_caps, DismissClickListener.INSTANCE);
                        builder.show();
                        return;
                    }
                    return;
                }
            }
            showToast(getActivity(), "Ads is not loaded");

        } catch (Exception e) {
        }
    }


    @Override
    public final void showNetworkErrorRetry() {
        try {
            // Only shows a toast asking the user to disconnect before using a shortcut.
            showToast(getActivity(), "Disconnect before use shortcut");

        } catch (Exception ignored) {

        }

    }


    /**
     * Asks the bound OpenVPN service whether VPN consent is still needed. No intent, an error or
     * no service all count as granted, and the code 2 result is then delivered straight to
     * onActivityResult. An intent is launched for the user with code 2, and the result continues
     * there.
     */
    public final void prepareVpnPermission() {
        Intent intent = null;
        IOpenVPNAPIService iOpenVPNAPIService = this.vpnService;
        if (iOpenVPNAPIService != null) {
            try {

                intent = iOpenVPNAPIService.prepareVPNService();
            } catch (Exception e) {
                intent = null;
            }
        }
        if (intent == null) {
            onActivityResult(2, Activity.RESULT_OK, null);
        } else {
            startActivityForResult(intent, 2);
        }
    }


    /**
     * Posts RunnableTask(this, 1) on the main looper 1,500 ms later, so it runs on the UI thread
     * whatever thread calls this.
     */
    public final void scheduleRetry() {
        new Handler(Looper.getMainLooper()).postDelayed(new RunnableTask(this, 1), 1500);
    }


    /**
     * Protocol children are locked the same way as in updateConnectedUi. This method marks
     * App.isVpnConnected itself.
     */
    public final void setConnectedState(boolean connected) {
        for (int i = 0; i < this.protocolRadioGroup.getChildCount(); i++) {
            if (App.isTelevision()) {

                this.protocolRadioGroup.getChildAt(i).setClickable(!connected);
            } else {
                this.protocolRadioGroup.getChildAt(i).setEnabled(!connected);
            }
        }
        if (connected) {
            try {
                updateConnectedUi(true);
                // The old value is read before it is overwritten, so onConnected and its rating
                // prompt run once per move into the connected state, not on every repeated
                // connected report.
                boolean wasConnected = App.isVpnConnected;
                App.isVpnConnected = true;
                this.statusTextView.setText(getActivity().getResources().getString(R.string.disconnect));
                // The connected toast and the host's interstitial both need a known server IP.
                if (!(this.serverIp == null || this.serverIp.isEmpty())) {
                    showToast(getActivity(), String.format(getString(R.string.connected_to), new Object[]{this.serverIp}));
                    try {
                        ((NavigationActivity) getActivity()).showInterstitialAd();
                    } catch (Exception ignored) {

                    }
                }
                stopConnectingAnimation();
                if (!wasConnected)
                    onConnected();
            } catch (Exception ignored) {

            }

        } else {
            updateConnectedUi(false);
            // A disconnect report resets the connection and asks for permission again only when
            // the app still counted itself connected, so repeated reports do not repeat it.
            if (App.isVpnConnected) {

                resetConnectionState();
                presenter.showPermissionRequest();
            }

        }
    }


    /**
     * Any running timer is stopped first so that only one animation updates statusTextView. The
     * timer ticks every 300 ms for connectingTimeMillis, which is 200 ticks at the default 60,000
     * ms.
     */
    public final void startConnectingAnimation() {
        stopConnectingAnimation();
        this.connectingLabel = getActivity().getString(R.string.connecting);
        // The stop above may have left another text, on which the first tick would end this run.
        this.statusTextView.setText(this.connectingLabel);
        if (this.statusConnectedView != null) {
            this.statusConnectedView.setVisibility(View.INVISIBLE);
        }
        try {

            this.dotsCounter = 0;
            // Ticks every 300 ms. onFinish puts back the disconnect text and the status view when
            // the run times out.
            CountDownTimer timer = new CountDownTimer(this.connectingTimeMillis, 300) {
                @Override
                public final void onFinish() {
                    statusTextView.setText(R.string.disconnect);
                    if (statusConnectedView != null) {
                        statusConnectedView.setVisibility(View.VISIBLE);

                    }

                }


                @Override
                public final void onTick(long millisUntilFinished) {
                    try {
                        String dots = "";
                        // The dot count cycles with the counter: 0 gives ".", 1 gives "..", 2
                        // gives "..." and 3 gives none. So the fifth tick, with the counter at 4,
                        // starts again at one dot.
                        int r = DashboardFragment.this.dotsCounter % 4;
                        if (r != 0) {
                            if (r != 1) {
                                if (r == 2) {
                                    dots = "...";
                                }
                            } else {
                                dots = "..";
                            }
                        } else {
                            dots = ".";
                        }
                        DashboardFragment.this.dotsCounter = DashboardFragment.this.dotsCounter + 1;
                        // Ends the run when the label is empty or something else has replaced the
                        // text, restoring the label first.
                        if (DashboardFragment.this.connectingLabel == null || DashboardFragment.this.connectingLabel.isEmpty() || !DashboardFragment.this.statusTextView.getText().toString().contains(DashboardFragment.this.connectingLabel)) {

                            DashboardFragment.this.statusTextView.setText(DashboardFragment.this.connectingLabel);
                            DashboardFragment.this.stopConnectingAnimation();
                            return;

                        }
                        // Dots go on both sides, so a label X with two dots becomes "..X..".
                        String text = dots + DashboardFragment.this.connectingLabel + dots;
                        int length = dots.length();
                        SpannableString newSpannable = new SpannableString(text);
                        // Leading dots are transparent so the label stays centered
                        newSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.transparent)), 0, length, 0);

                        statusTextView.setText(newSpannable);
                    } catch (Exception ignored) {

                    }
                }

            };

            this.connectCountDownTimer = timer;
            timer.start();

        } catch (Exception e) {

            // A failure while building the timer leaves no run behind.
            stopConnectingAnimation();
        }
    }

    /**
     * Starts the OpenVPN connect, switching the screen to its connecting look first. Without a
     * bound service, it binds, posts RunnableTask(this, 0) 300 ms later and returns, since binding
     * completes asynchronously. With a bound service, it goes on to the permission check.
     */
    public final void startVpnConnection() {
        updateConnectedUi(true);
        if (this.vpnService == null) {
            bindVpnService();
            new Handler().postDelayed(new RunnableTask(this, 0), 300);
            return;
        }
        try {
            if (false) {
                throw (RemoteException) null;
            }
            prepareVpnPermission();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Tried 1 s after each resume. Both App flags must be true and the host must be a
     * NavigationActivity; otherwise nothing happens.
     */
    @Override
    public final void showMainAd() {
        try {
            if (App.mainAdEnabled && App.mainAdReady) {
                ((NavigationActivity) getActivity()).showInterstitialAd();
            }
        } catch (Exception e) {

        }


    }


    /**
     * Acts only while a timer exists. It cancels the timer, restores the disconnect text and the
     * status view, and nulls the field so that a second call does nothing.
     */
    public final void stopConnectingAnimation() {
        try {
            if (this.connectCountDownTimer != null) {
                this.connectCountDownTimer.cancel();
                this.statusTextView.setText(R.string.disconnect);
                this.connectCountDownTimer = null;
                if (this.statusConnectedView != null) {
                    this.statusConnectedView.setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception ignored) {

        }
    }


    /**
     * Opens the server list with the last ping time and the sort and grouping options from
     * AppFilter; status 1 marks the user as premium. The marked server is the default server while
     * connected and App.selectedServer otherwise.
     */
    @Override
    public final void showServers(List<Server> list) {
        AppFilter preferences = new AppFilter(getActivity(), new Gson());

        boolean is_premium = userSettings.getStatus() == 1;
        Dialog dialog = new ServerListDialog(context, list, preferences.getLastPingTime(), preferences.isSortByPing(), preferences.isGroupByCountry(), is_premium, App.isVpnConnected ? preferences.getDefaultServer() : App.selectedServer) {
            @Override
            public final void onServerSelected(Server server) {
                // Selection is refused while connected. Otherwise the min search flag ends and the
                // presenter selects the server. A host interstitial follows when slAd is 1, the
                // server is not PRO and a connect ad is due.
                if (!App.isVpnConnected) {
                    App.minSearch = false;

                    DashboardFragment.this.presenter.selectServer(server);
                    try {
                        if (preferences.getAdSettings().getSlAd() == 1) {
                            if (server.getStatus() != Status.PRO) {

                                if (DashboardFragment.this.shouldShowConnectAd() && DashboardFragment.this.getActivity() != null) {
                                    NavigationActivity navigationActivity = (NavigationActivity) DashboardFragment.this.getActivity();

                                    navigationActivity.showInterstitialAd();

                                }

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    if (DashboardFragment.this.getActivity() != null)
                        DashboardFragment.this.showToast(DashboardFragment.this.getActivity(), "Disconnect before select");
                }

            }
        };

        dialog.show();

    }

    /**
     * On TV the IP check runs on a new thread with OkHttp, because network calls are not allowed
     * on the main thread, and ConnectionCheckTask handles the response. Elsewhere a web page opens
     * in a browser, and nothing happens when no app can handle the intent.
     */
    @Override
    public final void showIp() {
        if (App.isTelevision()) {
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder().url("https://api.myip.com/").build();

            new Thread(new ConnectionCheckTask(this, client, request)).start();
        } else {
            Intent intent =
                    new Intent("android.intent.action.VIEW", Uri.parse("https://chkip.info/"));
            if (intent.resolveActivity(context.getPackageManager()) != null) {

                startActivity(intent);
            }
        }
    }

    @Override
    public final void setAutoConnect(boolean autoConnect) {
        // Shows the map progress bar during an automatic connect and removes it from the layout
        // otherwise.
        mapProgressBar.setVisibility(autoConnect ? View.VISIBLE : View.GONE);
    }

    /**
     * After a connect the app asks for a rating: its own rate-us dialog until the user rated there,
     * then Play's in-app review.
     */
    @Override
    public final void onConnected() {
        if (getActivity() != null) {
            // The preference defaults to true, so the app's own dialog comes first until false is
            // stored.
            if (preferencesManager.sharedPreferences.getBoolean("key_show_rate_us_screen", true))
                (new RateUsDialog(getActivity(), preferencesManager)).show();
            else
                openSettings();
        }
    }

    /**
     * Fills the header. The name is set at once, and the flag loads asynchronously through Picasso
     * with a callback that ignores both outcomes. SignalIndicator is told whether the device is a
     * tablet. A null server or another failure leaves the rest of the header as it was.
     */
    @Override
    public final void showSelectedServer(Server server) {
        try {
            this.serverNameView.setText(server.getName());
            Picasso.get().load(server.getFlagUrl()).into(this.flagImage, new FlagImageCallback());
            SignalIndicator.show(this.signalImage, server.getSignal(), ScreenUtils.isTablet(this.context));
        } catch (Exception ignored) {

        }


    }

    @Override
    public final void showDisconnected() {
        // Only clears the remaining time text; the arc and the buttons are handled by
        // setConnectedState.
        timeLeftTextView.setText("");

    }

    @Override
    public final void showAd() {

        // Only shows a toast about choosing the closest server; no ad is shown here.
        showToastRes(getActivity(), R.string.choosed_closest_server);
    }

    /**
     * Draws the remaining session time and the arc, whose full circle is a 6-hour limit. Zero is
     * ignored, and above 21,595,000 ms, 5 s under six hours, a limit toast appears. Example:
     * 5,400,000 ms gives 1 h, 30 min and 0 s, shown as "1: 30 : 00", and an angle of (21,600,000 −
     * 5,400,000) / 60,000 = 270, so the arc moves one degree per minute. The arc is redrawn only
     * when the angle differs from lastTimeTick, is not 0 and the fragment is not paused. With no
     * connection the arc is reset.
     */
    @Override
    public final void showRemainingTime(long time) {

        if (time == 0) return;

        if (time > 21595000) showToast(getActivity(), "Is limited to 6h");

        if (App.isVpnConnected) {
            long hours = time / 3600000;
            long minutes = (time % 3600000 / 60000);
            long seconds = ((time % 60000) / 1000);
            long limitMillis = TimeUnit.HOURS.toMillis(6);
            long angleStart = ((limitMillis - time) / (limitMillis / 360));


            String timeLabelFormat;
            // Minutes and seconds under 10 get a leading zero; hours never do.
            if (seconds < 10 && minutes < 10) {
                timeLabelFormat = "%d: 0%d : 0%d";
            } else if (seconds < 10) {
                timeLabelFormat = "%d: %d : 0%d";
            } else if (minutes < 10) {
                timeLabelFormat = "%d: 0%d : %d";
            } else {
                timeLabelFormat = "%d: %d : %d";
            }


            timeLeftTextView.setText(String.format(Locale.ENGLISH, timeLabelFormat, hours, minutes, seconds));
            if (angleStart != lastTimeTick) {

                if (angleStart != 0
                        && !paused) {


                    circleTimerView.setStartAngle(angleStart);
                    lastTimeTick = angleStart;


                }
            }
        } else {
            circleTimerView.reset();

        }
    }

    @Override
    public final void showRewardDialog() {
        // Only shows a toast asking the user to disconnect before pinging.
        showToastRes(getActivity(), R.string.disconnect_before_ping);

    }

    @Override
    public final void showServerDetails(Server server) {
        // Delegates to the host's pro reward dialog; a different host type or no host is ignored.
        try {
            ((NavigationActivity) getActivity()).showProRewardDialog(server);
        } catch (Exception ignored) {

        }
    }

    @Override
    public final void showEmptyState() {
        try {
            showToastRes(getActivity(), R.string.selected_minimum_client_server);
        } catch (Exception ignored) {

        }
    }


    /**
     * The host activity must implement ServerActionsListener. Any other host fails at attach time
     * rather than later in openRemoveAd.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ServerActionsListener) {
            this.listener = (ServerActionsListener) context;
            return;
        }
        throw new RuntimeException(getString(R.string.error_implement_fragment_interface));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // On API 23 and up, the ss connector is created once and connected with this fragment as
        // its callback, which delivers stateChanged and onServiceConnected.
        if (Build.VERSION.SDK_INT >= 23) {
            if (this.ssConnector == null) {
                this.ssConnector = new ServiceConnector();
            }
            this.ssConnector.connect(getActivity(), this);
        }


        // Registered here because registerForActivityResult must be called before the fragment
        // reaches the started state.
        this.activityResultLauncher = registerForActivityResult(new VpnLaunchContract(), new RewardListener(this));


    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the connect in onCreate.
        if (Build.VERSION.SDK_INT >= 23) {
            this.ssConnector.disconnect(getActivity());
        }
    }


    @Override
    public final void onDetach() {
        // From here on, openRemoveAd has no listener.
        listener = null;
        super.onDetach();
    }

    /**
     * Stops status updates while the fragment is not visible. They start again when onResume or
     * onActivityResult registers the callback.
     */
    @Override
    public final void onPause() {
        super.onPause();
        paused = true;

        try {
            if (vpnService != null) {
                // The service is told that the UI is no longer in front before the callback is
                // removed.
                vpnService.setForegrounded(false);
                vpnService.unregisterStatusCallback(statusCallback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // The min search flag, the pending ad and the presenter link all end here; onResume
        // attaches the presenter again.
        App.minSearch = false;
        adPending = false;
        presenter.detach();

    }


    /**
     * Binds the OpenVPN service for each visible period, and onStop unbinds it. The ss connector's
     * timeout is 500 ms while started and 0 after onStop.
     */
    @Override
    public final void onStart() {
        super.onStart();


        bindVpnService();
        if (Build.VERSION.SDK_INT >= 23) {

            ServiceConnector connector = ssConnector;
            if (connector != null) {
                connector.setTimeout(500L);
            }
        }
    }


    /**
     * Remembers that a server was chosen so that onResume reselects it, and unbinds the OpenVPN
     * service that onStart bound.
     */
    @Override
    public final void onStop() {


        if (Build.VERSION.SDK_INT >= 23) {
            ssConnector.setTimeout(0L);
        }
        super.onStop();
        if (App.selectedServer != null) {
            App.restoreServer = true;
        }

        getActivity().unbindService(vpnConnection);
    }

    /**
     * Shows the network error toast and clears the stored config; a failure to clear is only
     * printed.
     */
    @Override
    public final void showNetworkError() {
        if (getActivity() != null) {
            showToastRes(getActivity(), R.string.network_error);
        }

        try {
            ConfigStore.save("", context);
        } catch (Exception x) {
            x.printStackTrace();
        }

    }

    @Override
    public final void setServerIp(String ip) {
        serverIp = ip;
    }

    @Override
    public final void showRadarProgress(boolean visible) {
        // The progress bar and the radar button swap places, so the invisible button takes no taps
        // while a search runs.
        radarProgressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        radarButton.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The OpenVPN service reports its level by name: connected marks the screen connected, and a
     * session that ends returns it to idle.
     */
    @Override
    public final void onChangeStatus(String status) {
        // Other level names leave the screen unchanged.
        if (VpnLevel.LEVEL_CONNECTED.name().equals(status)) {
            setConnectedState(true);
        } else if (VpnLevel.LEVEL_NOTCONNECTED.name().equals(status)) {
            setConnectedState(false);
        }
    }

    /**
     * The ss core's states move the screen the same way as the OpenVPN levels.
     */
    @Override
    public final void stateChanged(int state, String profileName, String msg) {
        // Other states leave the screen unchanged.
        if (state == RemoteVpnService.CONNECTED) {
            setConnectedState(true);
        } else if (state == RemoteVpnService.STOPPED) {
            setConnectedState(false);
        }
    }

    @Override
    public final void onServiceConnected(RemoteVpnService service) {
        // Kept so that showConnectionResult can ask the ss service for its state.
        this.ssService = service;
    }

    /**
     * The status callback keeps the fragment that its updates go to.
     */
    public abstract static class VpnStatusCallback extends IOpenVPNStatusCallback.Stub {
        public final DashboardFragment fragment;

        public VpnStatusCallback(DashboardFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Host contract checked in onAttach; openRemoveAd calls onRemoveAdRequested.
     */
    public interface ServerActionsListener {
        void onRequestServerChange();

        void onRemoveAdRequested();
    }
}
