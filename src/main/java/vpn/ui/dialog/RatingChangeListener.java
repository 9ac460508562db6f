/*
 * Acts on a rating chosen in RateUsDialog. It first stores that the rate screen should not be
 * shown again. Ratings above 3 open the app's store listing and lower ones go to
 * AppRater.showFeedback. The dialog is then closed.
 */
package vpn.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RatingBar;
import android.widget.Toast;

import rating.AppRater;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    public final RateUsDialog dialog;

    public RatingChangeListener(RateUsDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
    {
        RateUsDialog owner = this.dialog;
        // Runs on every rating change, whether or not fromUser is set; apply writes the flag
        // asynchronously.
        owner.appFilter.sharedPreferences.edit().putBoolean("key_show_rate_us_screen", false).apply();
        // The test is strictly greater than 3, so 3.5 opens the store while 3.0 goes to feedback.
        if (rating > 3.0F) {
            owner = this.dialog;
            Uri url = Uri.parse("market://details?id=" + owner.getContext().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //noinspection deprecation
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            }

            try {
                this.dialog.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                try {
                    // Fallback when no app handles the market scheme: the same listing over http,
                    // without the extra flags; if that also fails, a toast is shown.
                    this.dialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.dialog.getContext().getPackageName())));
                } catch (ActivityNotFoundException e2) {
                    Toast.makeText(this.dialog.activity, "error", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            AppRater.showFeedback(this.dialog.getContext());
        }

        // Reached after either branch, including when both store launches fail.
        this.dialog.dismiss();
    }
}
