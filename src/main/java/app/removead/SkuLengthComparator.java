/*
 * Orders product details by product id length, longest first. Ids of 20 and 12 characters give -8,
 * and equal lengths compare as equal.
 */
package app.removead;

import com.android.billingclient.api.ProductDetails;

import java.util.Comparator;

public final class SkuLengthComparator implements Comparator<ProductDetails> {

    public static final SkuLengthComparator INSTANCE = new SkuLengthComparator();

    @Override
    public final int compare(ProductDetails o1, ProductDetails o2) {
        // SKU with more chars is first
        return o2.getProductId().length() - o1.getProductId().length();
    }
}
