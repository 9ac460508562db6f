/*
 * Handles the Play Billing client connection started by ServerListFragment. Once setup succeeds it
 * asks for the product details of the single subscription ID kept in string resources, and the
 * answer goes to a ServerListCallback built with this listener and 8.
 */
package app.serverlist;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.data.ServerListCallback;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;

import vpn.israel.R;

public final class BillingSetupListener implements BillingClientStateListener {
    public final ServerListFragment fragment;

    public BillingSetupListener(ServerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        // Response code 0 is the billing library's OK; any other result skips the query.
        if (billingResult.getResponseCode() == 0) {
            List<String> skuList = Arrays.asList(fragment.getString(R.string.one_month_subscription_id));
            ArrayList<QueryProductDetailsParams.Product> list = new ArrayList<>();
            // "subs" marks each product in the query as a subscription rather than a one-time
            // item.
            String type = "subs";
            for (String id : skuList) {
                QueryProductDetailsParams.Product.Builder product = QueryProductDetailsParams.Product.newBuilder();
                product.setProductId(id);
                product.setProductType(type);
                list.add(product.build());
            }
            // Build the full query
            QueryProductDetailsParams.Builder params = QueryProductDetailsParams.newBuilder();
            params.setProductList(list);
            // Call the query
            fragment.billingClient.queryProductDetailsAsync(params.build(), new ServerListCallback(this, 8));
        }
    }

    /**
     * A lost connection is ignored here; the client is only connected again when the fragment
     * builds a new one in onViewCreated.
     */
    @Override
    public final void onBillingServiceDisconnected() {

    }
}
