// Stand-in for the ss library's service connection: connects a screen to the ss core in-process (a device: no tunnel is made).
package connection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import core.VpnCore;

public final class ServiceConnector {
    private Callback callback;
    /** How often traffic would be reported; the stand-in carries no traffic. */
    private long timeout;

    /** Hands the core to the callback on the main looper; the callback hears the core's states from then on. */
    public void connect(Context context, Callback callback) {
        this.callback = callback;
        VpnCore.INSTANCE.callbacks.add(callback);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (VpnCore.INSTANCE.callbacks.contains(callback)) {
                callback.onServiceConnected(VpnCore.INSTANCE);
            }
        });
    }

    public void disconnect(Context context) {
        VpnCore.INSTANCE.callbacks.remove(callback);
        callback = null;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public interface Callback {

        /** state is one of RemoteVpnService's states; msg names the server, or why it stopped. */
        default void stateChanged(int state, String profileName, String msg) {
        }

        default void onServiceConnected(RemoteVpnService service) {
        }
    }
}
