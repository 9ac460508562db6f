/*
 * Shows a borderless loading message with a transparent window background that the user cannot
 * dismiss.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

/**
 * Non-cancellable loader shown by NavigationActivity.showLoadingDialog, the Dialog twin of
 * LoadingDialogFragment.
 */
public final class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The no-title feature has to be requested before setContentView; Android rejects feature
        // requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(vpn.israel.R.layout.dialog_loading);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) findViewById(vpn.israel.R.id.tvLoading)).setText(vpn.israel.R.string.loading);
        // Back and outside touches cannot close it, so whoever shows it must dismiss it.
        setCancelable(false);
    }
}
