/*
 * Full-width dialog holding a rating bar, whose changes go to RatingChangeListener, and a close
 * button wired to DialogClickListener. onCreate works in a fixed order: it requests the title
 * feature before setting content, then widens the window and makes it transparent, and stores the
 * rating bar before attaching the listener to it.
 */
package vpn.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsSeekBar;
import android.widget.TextView;

import com.valtavo.lib.view.CustomRatingBar;

import dialog.DialogClickListener;

import java.lang.reflect.Field;

import prefs.AppFilter;

import vpn.israel.R;

public final class RateUsDialog extends Dialog implements View.OnClickListener {
    public static final int DEFAULT_FLAG = 0;

    public AppFilter appFilter;
    public Activity activity;
    public CustomRatingBar ratingBar;

    public RateUsDialog(Activity activity, AppFilter appFilter) {
        super(activity);
        this.appFilter = appFilter;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.dialog_rate_us_close_button) {
            this.dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws here.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_rate_us);

        // A failure in window setup is only logged, so the dialog still shows with its default
        // size and background.
        try {
            Window window = this.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.ratingBar = this.findViewById(R.id.dialog_rate_us_rating_bar);
        TextView closeBtn = this.findViewById(R.id.dialog_rate_us_close_button);
        closeBtn.setOnClickListener(new DialogClickListener(this, 5));
        // Only on API level 24, the rating bar's private AbsSeekBar field mTouchProgressOffset is
        // set to 0.6 by reflection; if that fails the exception is logged and the bar keeps its
        // default.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Class<?> seekBar = AbsSeekBar.class;
            try {
                Field touchOffset = seekBar.getDeclaredField("mTouchProgressOffset");
                touchOffset.setAccessible(true);
                touchOffset.set(this.ratingBar, 0.6F);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
    }
}
