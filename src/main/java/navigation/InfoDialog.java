/*
 * Sets the title, message and OK button in the constructor, so the dialog is ready to show at
 * once. The message is the package name and App.appVersion joined by a space.
 */
package navigation;

import androidx.appcompat.app.AlertDialog;

import com.valtavo.lib.App;
import com.valtavo.lib.feature.naviagation.NavigationActivity;

import vpn.israel.R;

/**
 * About the app: its name and version, closed with OK.
 */
public final class InfoDialog extends AlertDialog {

    public InfoDialog(NavigationActivity activity) {
        super(activity);
        setTitle(R.string.app_name);
        setMessage(activity.getPackageName() + " " + App.appVersion);
        setButton(BUTTON_POSITIVE, activity.getString(R.string.ok), (dialog, which) -> dismiss());
    }
}
