package app.serverlist;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.BillingSetupCallback;
import app.data.DialogCallback;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;

import vpn.israel.R;

public final class BillingSetupListener implements BillingSetupCallback {
    public final ServerListFragment fragment;

    public BillingSetupListener(ServerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.a == 0) {
            List<String> skuList = Arrays.asList(fragment.getString(R.string.one_month_subscription_id));
            ArrayList<QueryProductDetailsParams.Product> list = new ArrayList<>();
            String type = "subs";
            for (String id : skuList) {
                QueryProductDetailsParams.Product.Builder product = new QueryProductDetailsParams.Product.Builder();
                product.a = id;
                product.b = type;
                list.add(product.build());
            }
            // Build the full query
            QueryProductDetailsParams.Builder params = new QueryProductDetailsParams.Builder();
            params.setProductList(list);
            // Call the query
            fragment.billingClient.queryProductDetailsAsync(new QueryProductDetailsParams(params), new DialogCallback(this, 8));
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {

    }
}
