/*
 * Starts the subscription product lookup once the billing client reports that setup has finished.
 * It reads the four subscription product ids from string resources into the fragment's fields and
 * turns each into a subscription-type product entry. It then asks the fragment's billing client
 * for their details and hands the asynchronous reply to a DispatchingCallback built with the
 * fragment and 9. The fragment builds its billing client before starting the connection with this
 * listener, so billingClient is already set when this runs.
 */
package app.removead;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import data.DispatchingCallback;
import vpn.israel.R;

/**
 * This is a necessary callback for connecting to Google Billing service.
 */
public final class BillingSetupListener implements BillingClientStateListener {

    public final RemoveAdFragment fragment;

    public BillingSetupListener(RemoveAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        // If any resource lookup throws, the trace is printed and the ids not yet read keep
        // whatever values they held, so a null can reach the product list below.
        try {
            fragment.oneMonthNoTrialSkuId = fragment.getString(R.string.one_month_subscription_no_trial_id);
            fragment.oneMonthSkuId = fragment.getString(R.string.one_month_subscription_id);
            fragment.sixMonthSkuId = fragment.getString(R.string.six_month_subscription_id);
            fragment.oneYearSkuId = fragment.getString(R.string.one_year_subscription_id);
        } catch (Exception e) { e.printStackTrace(); }

        // The query lists the products in this order: trial month, no-trial month, six months, one
        // year.
        List<String> skuList = Arrays.asList(fragment.oneMonthSkuId, fragment.oneMonthNoTrialSkuId, fragment.sixMonthSkuId, fragment.oneYearSkuId);

        ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String skuId : skuList) {
            QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
            productBuilder.setProductId(skuId);
            productBuilder.setProductType("subs");
            products.add(productBuilder.build());
        }

        QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
        paramsBuilder.setProductList(products);
        QueryProductDetailsParams queryProductDetailsParams = paramsBuilder.build();

        fragment.billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                new DispatchingCallback(fragment, 9));
    }

    @Override
    public final void onBillingServiceDisconnected() {
        // Do nothing on disconnect
    }
}
