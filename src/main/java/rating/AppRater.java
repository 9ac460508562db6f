/*
 * Opens the rate-us dialog on the navigation activity, or composes a feedback e-mail whose subject
 * names the app's package and version.
 */
package rating;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valtavo.lib.App;
import com.valtavo.lib.feature.naviagation.NavigationActivity;

import vpn.ui.dialog.RateUsDialog;

/**
 * Asks the user to rate the app; a low rating is answered with a feedback e-mail instead.
 */
public final class AppRater {
    public static void showRateDialog(NavigationActivity activity) {
        new RateUsDialog(activity, activity.appFilter).show();
    }

    public static void showFeedback(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(vpn.israel.R.string.error_email_address)});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback " + context.getPackageName() + " " + App.appVersion);
        Intent mail = new Intent(Intent.ACTION_SENDTO);
        mail.setData(Uri.parse("mailto:"));
        // The mailto selector limits the chooser to e-mail apps, while the send intent still
        // carries the address and the subject.
        intent.setSelector(mail);
        // NEW_TASK lets a context that is not an activity start the chooser.
        context.startActivity(Intent.createChooser(intent, "Send email...").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
