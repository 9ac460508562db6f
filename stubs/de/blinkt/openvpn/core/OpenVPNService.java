// Stand-in for the app's OpenVPN service: serves the OpenVPN API in-process; a device, so no tunnel is made.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.net.VpnService;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.repository.Repository;
import app.vpn.ProfileInfo;
import de.blinkt.openvpn.api.IOpenVPNAPIService;
import de.blinkt.openvpn.api.IOpenVPNStatusCallback;
import injection.ServiceInjectorHost;
import prefs.AppFilter;
import status.VpnLevel;

public class OpenVPNService extends Service {
    /** A connection lasts six hours; the clear_notification action starts them again. */
    static final long SESSION_MILLIS = TimeUnit.HOURS.toMillis(6);
    static final int NOTIFICATION_ID = 1;
    /** The first "remote host" line of a config, plain or inside a JSON string. */
    static final Pattern REMOTE = Pattern.compile("(?:^|\\n|\\\\n)\\s*remote\\s+([^\\s\"\\\\]+)");

    /** Set by DaggerAppComponent's service injector. */
    public Repository repository;
    public AppFilter appFilter;
    /** Counts the connection's time left down, telling the status callbacks every second. */
    public CountDownTimer timeLeftTimer;
    /** The last status toast. */
    public Toast lastToast;
    /** The running profile. */
    public ProfileInfo profile;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IOpenVPNStatusCallback> callbacks = new ArrayList<>();
    private String config;
    private String state = "NOPROCESS";
    private String message = "";
    // Kept for the tunnel, which a device would make.
    private String[] disallowedApps = new String[0];
    private boolean foregrounded;

    private final IOpenVPNAPIService.Stub api = new IOpenVPNAPIService.Stub() {
        @Override
        public Intent prepare(String packageName) {
            return null; // only this app binds (in-process), and it may always control its VPN
        }

        @Override
        public Intent prepareVPNService() {
            return VpnService.prepare(OpenVPNService.this);
        }

        @Override
        public void registerStatusCallback(IOpenVPNStatusCallback callback) {
            callbacks.add(callback);
            handler.post(() -> tell(callback, state, message, VpnStatus.lastLevel)); // the current state
        }

        @Override
        public void unregisterStatusCallback(IOpenVPNStatusCallback callback) {
            callbacks.remove(callback);
        }

        @Override
        public void setDisallowedApps(String[] packageNames) {
            disallowedApps = packageNames;
        }

        @Override
        public void startVPN(String inlineConfig) {
            connect(inlineConfig);
        }

        @Override
        public void setProfileName(String name) {
            if (profile != null) {
                profile.name = name;
            }
        }

        @Override
        public void startProfile(String profileUuid) {
            if (config != null) {
                connect(config);
            }
        }

        @Override
        public void disconnect() {
            stop();
        }

        @Override
        public void setForegrounded(boolean isForegrounded) {
            foregrounded = isForegrounded;
        }
    };

    /** The app's DI fills repository and appFilter, as it does for its other injected classes. */
    @Override
    public void onCreate() {
        super.onCreate();
        if (getApplication() instanceof ServiceInjectorHost) {
            ((ServiceInjectorHost) getApplication()).serviceInjector().inject(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return api;
    }

    /** clear_notification (the app's "refresh timer"): the notification goes and a connection's time starts again. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "clear_notification".equals(intent.getAction())) {
            NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID);
            if ("CONNECTED".equals(state)) {
                startTimer();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (timeLeftTimer != null) {
            timeLeftTimer.cancel();
        }
        super.onDestroy();
    }

    /** Reports connecting, then connected to the config's remote host, whose time then runs. */
    void connect(String inlineConfig) {
        config = inlineConfig;
        profile = new ProfileInfo();
        if (timeLeftTimer != null) {
            timeLeftTimer.cancel();
        }
        Matcher remote = REMOTE.matcher(inlineConfig);
        if (!remote.find()) {
            report("NOPROCESS", "No remote in the config", VpnLevel.LEVEL_NOTCONNECTED);
            return;
        }
        String host = remote.group(1);
        report("CONNECTING", host, VpnLevel.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        report("CONNECTED", host, VpnLevel.LEVEL_CONNECTED);
        handler.post(() -> {
            startTimer();
            NotificationManagerCompat.from(this).notify(NOTIFICATION_ID,
                    new NotificationCompat.Builder(this, "openvpn_newstat")
                            .setSmallIcon(android.R.drawable.ic_lock_lock)
                            .setContentTitle(profile.name != null ? profile.name : "OpenVPN")
                            .setContentText("Connected to " + host)
                            .build());
        });
    }

    void stop() {
        if (timeLeftTimer != null) {
            timeLeftTimer.cancel();
        }
        NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID);
        report("NOPROCESS", "", VpnLevel.LEVEL_NOTCONNECTED);
    }

    /** Tells the callbacks the new state, on the main looper. */
    void report(String newState, String newMessage, VpnLevel level) {
        handler.post(() -> {
            state = newState;
            message = newMessage;
            VpnStatus.lastLevel = level;
            for (IOpenVPNStatusCallback callback : new ArrayList<>(callbacks)) {
                tell(callback, newState, newMessage, level);
            }
        });
    }

    void tell(IOpenVPNStatusCallback callback, String newState, String newMessage, VpnLevel level) {
        try {
            callback.newStatus(profile == null ? null : profile.uuid, newState, newMessage, level.name());
        } catch (RemoteException e) {
            callbacks.remove(callback);
        }
    }

    void startTimer() {
        if (timeLeftTimer != null) {
            timeLeftTimer.cancel();
        }
        timeLeftTimer = new CountDownTimer(SESSION_MILLIS, 1000) {
            @Override
            public void onTick(long remaining) {
                for (IOpenVPNStatusCallback callback : new ArrayList<>(callbacks)) {
                    try {
                        callback.timeTick(remaining);
                    } catch (RemoteException e) {
                        callbacks.remove(callback);
                    }
                }
            }

            @Override
            public void onFinish() {
                stop(); // time is up
            }
        }.start();
    }
}
