// Stand-in for the ss library's core: starts and stops the selected profile (a device: no tunnel is made).
package core;

import android.os.Handler;
import android.os.Looper;

import com.github.shadowsocks.database.PrivateDatabase;
import com.github.shadowsocks.database.Profile;

import java.util.ArrayList;
import java.util.List;

import connection.RemoteVpnService;
import connection.ServiceConnector;

public final class VpnCore implements RemoteVpnService {
    public static final VpnCore INSTANCE = new VpnCore();

    public final List<ServiceConnector.Callback> callbacks = new ArrayList<>();
    private long profileId;
    private int state = IDLE;

    private VpnCore() {
    }

    /** Nothing to set up: the stand-in core needs no start-up work. */
    public void prepare() {
    }

    public void switchProfile(long id) {
        profileId = id;
    }

    /** Connects to the selected profile's server: connecting, then connected. */
    public void start() {
        Profile profile = PrivateDatabase.Companion.getProfileDao().get(profileId);
        if (profile == null) {
            report(STOPPED, null, "No profile selected");
            return;
        }
        report(CONNECTING, profile.name, profile.host);
        report(CONNECTED, profile.name, profile.host);
    }

    public void stop() {
        if (state != IDLE && state != STOPPED) {
            report(STOPPED, null, null);
        }
    }

    @Override
    public int getState() {
        return state;
    }

    /** Tells the connected screens the new state, on the main looper. */
    private void report(int newState, String profileName, String msg) {
        new Handler(Looper.getMainLooper()).post(() -> {
            state = newState;
            for (ServiceConnector.Callback callback : new ArrayList<>(callbacks)) {
                callback.stateChanged(newState, profileName, msg);
            }
        });
    }
}
