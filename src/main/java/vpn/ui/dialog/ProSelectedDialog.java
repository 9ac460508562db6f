/*
 * Base for an alert dialog that shows a price text and a set of action buttons; subclasses supply
 * onCancelled. onCreate inflates the layout, makes the window background transparent and routes
 * cancellation through DismissOnCancelListener. In landscape it also enlarges the window. It then
 * fills in the price text, shows or hides the reward button and attaches a click listener to each
 * of the four buttons.
 */
package vpn.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import dialog.ActionClickListener;
import dialog.ErrorClickListener;
import dialog.RewardButtonListener;
import dialog.TryFreeListener;

import vpn.israel.R;

public abstract class ProSelectedDialog extends AlertDialog {

    public String priceText;

    public boolean showReward;
    public static final int DEFAULT_FLAG = 0;

    public ProSelectedDialog(Context ctx, String text, boolean reward)
    {
        super(ctx);
        this.priceText = text;
        this.showReward = reward;
    }

    /**
     * Reads the default display's size again on every call, so onCreate queries it once for width
     * and once for height.
     */
    public static DisplayMetrics getDisplayMetrics(Context ctx) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public abstract void onCancelled();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_pro_selected);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setOnCancelListener(new DismissOnCancelListener(this));
        if (this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the window becomes 80% of screen width and 90% of screen height; on a
            // 1920x1080 screen that gives 1536 by 972 pixels, and the int cast drops any fraction.
            this.getWindow().getAttributes().width = (int)((double)getDisplayMetrics(this.getContext()).widthPixels * 0.8);
            this.getWindow().getAttributes().height = (int)((double)getDisplayMetrics(this.getContext()).heightPixels * 0.9);
        }

        ((TextView)this.findViewById(R.id.add_one_month_price_text2)).setText(priceText);
        // GONE hides the reward button and frees its space; its click listener is still attached
        // on the next line.
        this.findViewById(R.id.revard_button).setVisibility(this.showReward ? View.VISIBLE : View.GONE);
        this.findViewById(R.id.revard_button).setOnClickListener(new RewardButtonListener(this, 7));
        this.findViewById(R.id.add_seven_free_days_button).setOnClickListener(new ActionClickListener(this, 4));
        this.findViewById(R.id.try_free_button).setOnClickListener(new TryFreeListener(this, 6));
        this.findViewById(R.id.how_to_unsubscribe).setOnClickListener(new ErrorClickListener(this, 5));
    }
}
