/*
 * Listens to in-app update install states and reacts only to DOWNLOADED. Earlier states, such as
 * pending or downloading, pass without effect.
 */
package navigation;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.valtavo.lib.feature.naviagation.NavigationActivity;

/**
 * Offers the restart as soon as the update started by NavigationActivity.startUpdate has been
 * downloaded.
 */
public final class UpdateStateListener implements InstallStateUpdatedListener {
    public final NavigationActivity activity;

    public UpdateStateListener(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStateUpdate(InstallState state) {
        // This is checked on every state report, so the snackbar is requested each time a
        // DOWNLOADED state arrives.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            activity.showUpdateSnackbar();
        }
    }
}
