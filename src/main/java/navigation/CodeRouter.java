package navigation;

import com.valtavo.lib.feature.naviagation.NavigationActivity;

import dialog.CodeActivationDialog;

/**
 * Hands the activation dialog's code to the main screen's presenter (ErrorClickListener mode 0).
 */
public final class CodeRouter implements CodeActivationDialog.ActivationPresenter {
    public final NavigationActivity activity;

    public CodeRouter(NavigationActivity activity) {
        this.activity = activity;
    }
}
