/*
 * Supplies RxJava callbacks: a Predicate that keeps servers whose status is not FREE, and a
 * Consumer that prints a throwable's stack trace. It also has a helper that lists a Firebase
 * ComponentRegistrar's components.
 */
package app.data;

import com.google.firebase.components.ComponentRegistrar;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;
import com.valtavo.lib.feature.banner.BannerActivity;

import dialog.ErrorAppDialog;
import app.navigation.listeners.Constants;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.List;

/**
 * One class serves several roles; behaviour in test depends on mode, while accept ignores it.
 */
public final class ServerEntryAdapter implements Predicate, Consumer, ErrorAppDialog.ReportListener {
    public static final ServerEntryAdapter MODE_1 = new ServerEntryAdapter(1);
    public static final ServerEntryAdapter MODE_3 = new ServerEntryAdapter(3);
    public static final ServerEntryAdapter MODE_4 = new ServerEntryAdapter(4);
    public static final ServerEntryAdapter MODE_5 = new ServerEntryAdapter(5);
    public static final ServerEntryAdapter MODE_6 = new ServerEntryAdapter(6);
    public static final ServerEntryAdapter MODE_7 = new ServerEntryAdapter(7);
    public static final ServerEntryAdapter MODE_8 = new ServerEntryAdapter(8);
    public static final ServerEntryAdapter MODE_9 = new ServerEntryAdapter(9);
    public final int mode;

    public ServerEntryAdapter(int i) {
        this.mode = i;
    }

    /**
     * Returns whatever getComponents gives, without filtering.
     */
    public final List collectComponents(ComponentRegistrar componentRegistrar) {
        return componentRegistrar.getComponents();
    }

    @Override
    public final void accept(Object obj) {
        ((Throwable) obj).printStackTrace();
    }

    @Override
    public final boolean test(Object obj) {
        int i = this.mode;
        boolean z = false;
        // Both branches give the same answer. A server with status FREE returns false, and any
        // other status returns true, so FREE servers are dropped when this is used as a filter.
        // Mode 5 differs only in reading BannerActivity.DEFAULT_FLAG instead of
        // Constants.DEFAULT_FLAG. A null Server throws on getStatus.
        switch (i) {
            case 5:
                Server server = (Server) obj;
                int i2 = BannerActivity.DEFAULT_FLAG;
                if (server.getStatus() != Status.FREE) {
                    z = true;
                }
                return z;
            default:
                Server server2 = (Server) obj;
                int i3 = Constants.DEFAULT_FLAG;
                if (server2.getStatus() != Status.FREE) {
                    z = true;
                }
                return z;
        }
    }
}
