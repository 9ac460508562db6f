package callback;

import com.valtavo.lib.data.pojo.Server;

import dialog.CodeActivationDialog;

import io.reactivex.functions.Consumer;

import java.util.List;

import settings.SettingsPresenterImpl;

/**
 * Holds its owner in activity: a NavigationActivity as the code activation dialog's presenter, or
 * the settings presenter, which takes the loaded servers for the default-server choice.
 */
public final class ActivityHolder implements CodeActivationDialog.ActivationPresenter, Consumer<List<Server>> {
    public final Object activity;

    public ActivityHolder(Object activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(List<Server> servers) {
        ((SettingsPresenterImpl) activity).servers = servers;
    }
}
