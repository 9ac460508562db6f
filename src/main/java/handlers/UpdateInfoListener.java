package handlers;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.valtavo.lib.feature.naviagation.NavigationActivity;

/**
 * Answers the in-app update check: mode 5 (on start) starts a flexible update when one is
 * available; mode 8 (on resume) offers the restart once an update has been downloaded.
 */
public final class UpdateInfoListener implements OnSuccessListener<AppUpdateInfo> {
    public final NavigationActivity activity;
    public final int mode;

    public UpdateInfoListener(NavigationActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onSuccess(AppUpdateInfo info) {
        switch (mode) {
            case 5:
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    activity.startUpdate(info, AppUpdateType.FLEXIBLE);
                }
                return;
            default:
                if (info.installStatus() == InstallStatus.DOWNLOADED) {
                    activity.showUpdateSnackbar();
                }
        }
    }
}
