// Stand-in for Play Billing's Purchase: a paid purchase (only a test can make one) and whether it was acknowledged.
package com.android.billingclient.api;

import java.util.List;

public final class Purchase {
    private final String packageName;
    private final List<String> products;
    private final String purchaseToken;
    boolean acknowledged;

    Purchase(String packageName, List<String> products, String purchaseToken) {
        this.packageName = packageName;
        this.products = products;
        this.purchaseToken = purchaseToken;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getPackageName() {
        return packageName;
    }

    public @interface PurchaseState {
        int PURCHASED = 1;
    }
}
