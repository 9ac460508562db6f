/*
 * When the billing client finishes setup successfully, builds a query for the subscription product
 * whose id is a string resource and sends it asynchronously; the reply goes to a
 * DispatchingCallback.
 */
package support;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.valtavo.lib.feature.banner.BannerActivity;

import java.util.Collections;

import data.DispatchingCallback;
import vpn.israel.R;

/**
 * Connects the paywall to billing: once set up, the one-month subscription is queried, and its
 * details are kept on the activity for the get-pro button.
 */
public final class BillingSetupListener implements BillingClientStateListener {
    public final BannerActivity activity;

    public BillingSetupListener(BannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        // Response code 0 is BillingResponseCode.OK; any other result sends no query.
        if (billingResult.getResponseCode() == 0) {
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(activity.getString(R.string.one_month_subscription_id))
                    .setProductType("subs").build();
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                    .setProductList(Collections.singletonList(product)).build();
            // The callback gets this listener and the code 8, and handles the product details the
            // query returns.
            activity.billingClient.queryProductDetailsAsync(params, new DispatchingCallback(this, 8));
        }
    }

    /**
     * Left empty, so a lost connection is not retried here.
     */
    @Override
    public final void onBillingServiceDisconnected() {
    }
}
