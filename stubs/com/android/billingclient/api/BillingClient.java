// Stand-in for Play Billing's BillingClient: there is no Play Store here, so a purchase flow ends unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BillingClient {
    /**
     * Set by tests alone (the app never sets it): the next purchase flow pays for its products
     * instead of ending cancelled.
     */
    public static boolean payNextFlow;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Map<String, Purchase> purchases = new HashMap<>();

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Unlike Play Billing, which binds to the Play Store service and can report an error or a
     * disconnect, this always reports OK on the main looper and never calls
     * onBillingServiceDisconnected.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    /** Answers one product per id asked that the catalogue holds. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        // Products come from the fixed CATALOGUE, not from Play, so ids outside it are left out of
        // the answer.
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            if (ProductDetails.CATALOGUE.containsKey(product.productId)) {
                details.add(new ProductDetails(product.productId, product.productType));
            }
        }
        post(() -> detailsListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    /** The flow starts (OK), then ends: cancelled by the user, or paid when a test asked for it. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen is shown, unlike Play Billing; the listener gets USER_CANCELED with
        // null purchases unless a test set payNextFlow.
        if (payNextFlow) {
            payNextFlow = false;
            List<String> products = new ArrayList<>();
            for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList) {
                products.add(item.productDetails.getProductId());
            }
            Purchase purchase = new Purchase(context.getPackageName(), products, UUID.randomUUID().toString());
            purchases.put(purchase.getPurchaseToken(), purchase);
            List<Purchase> paid = new ArrayList<>();
            paid.add(purchase);
            post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), paid));
        } else {
            post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        // Only tokens made by this client's paid flows are found; any other token gets
        // ITEM_NOT_OWNED.
        Purchase purchase = purchases.get(params.purchaseToken);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        BillingResult result = new BillingResult(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        post(() -> ackListener.onAcknowledgePurchaseResponse(result));
    }

    /** Billing answers on the main looper. */
    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String SUBS = "subs";
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Ignored here; Play Billing's build requires pending purchases to be enabled and a
         * listener to be set, while this build checks neither.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
