package app.removead;

import com.android.billingclient.api.c_2;
import com.android.billingclient.api.e_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import billing.BillingSetupCallback;
import data.DispatchingCallback;
import vpn.israel.R;

/**
 * This is a necessary callback for connecting to Google Billing service.
 */
public final class BillingSetupListener implements BillingSetupCallback {

    public final RemoveAdFragment fragment;

    public BillingSetupListener(RemoveAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSetupFinished(c_2 billingResult) {
        // If any lookup throws, the trace is printed and the remaining ids keep their earlier
        // values, possibly null, which still go into the query below.
        try {
            fragment.oneMonthNoTrialSkuId = fragment.getString(R.string.one_month_subscription_no_trial_id);
            fragment.oneMonthSkuId = fragment.getString(R.string.one_month_subscription_id);
            fragment.sixMonthSkuId = fragment.getString(R.string.six_month_subscription_id);
            fragment.oneYearSkuId = fragment.getString(R.string.one_year_subscription_id);
        } catch (Exception e) { e.printStackTrace(); }

        // All four ids are queried in one request, whichever button is later pressed.
        List<String> skuList = Arrays.asList(fragment.oneMonthSkuId, fragment.oneMonthNoTrialSkuId, fragment.sixMonthSkuId, fragment.oneYearSkuId);

        ArrayList<e_2.b_2> products = new ArrayList<>();
        for (String skuId : skuList) {
            e_2.b_2.a_2 productBuilder = new e_2.b_2.a_2();
            productBuilder.a = skuId;
            // "subs" is the Play Billing product type for subscriptions; every id here is queried
            // as one.
            productBuilder.b = "subs";
            products.add(productBuilder.a());
        }

        e_2.a_2 paramsBuilder = new e_2.a_2();
        paramsBuilder.a(products);
        e_2 queryProductDetailsParams = new e_2(paramsBuilder);

        fragment.billingClient.k(queryProductDetailsParams,
                new DispatchingCallback(fragment, 9));
    }

    /**
     * Nothing reconnects here, so after a disconnect the fragment keeps whatever product details
     * it already has.
     */
    @Override
    public final void onServiceDisconnected() {
        // Do nothing on disconnect
    }
}
