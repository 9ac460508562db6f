// Stand-in for Play Billing's ProductDetails: a subscription of the stand-in store's catalogue, with one
// offer whose one pricing phase is the catalogue's price and billing period.
package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ProductDetails {
    /** The store's catalogue: price in micros of US dollars and billing period of each product id. */
    static final Map<String, Object[]> CATALOGUE = new HashMap<>();

    static {
        // Fixed prices take the place of the Play Console's; an id outside this map is never
        // answered by queryProductDetailsAsync.
        CATALOGUE.put("one_month_subscription", new Object[] {3_690_000L, "P1M"});
        CATALOGUE.put("one_month_subscription_no_trial", new Object[] {4_990_000L, "P1M"});
        CATALOGUE.put("six_month_subscription", new Object[] {19_990_000L, "P6M"});
        CATALOGUE.put("one_year_subscription", new Object[] {29_990_000L, "P1Y"});
    }

    private final String productId;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        Object[] price = CATALOGUE.get(productId);
        this.subscriptionOfferDetails = BillingClient.ProductType.SUBS.equals(productType)
                ? Collections.singletonList(new SubscriptionOfferDetails(productId + ":offer", (Long) price[0], (String) price[1])) : null;
    }

    public String getProductId() {
        return productId;
    }

    /** One offer for a subscription, none for another product type. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, long priceMicros, String billingPeriod) {
            this.offerToken = offerToken;
            this.pricingPhases = new PricingPhases(new PricingPhase(priceMicros, billingPeriod));
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(PricingPhase phase) {
            this.pricingPhaseList = Collections.singletonList(phase);
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final long priceAmountMicros;
        private final String billingPeriod;

        PricingPhase(long priceAmountMicros, String billingPeriod) {
            this.priceAmountMicros = priceAmountMicros;
            this.billingPeriod = billingPeriod;
        }

        public String getFormattedPrice() {
            // Always formatted in US dollars with US locale, whereas Play formats in the user's
            // store currency.
            return NumberFormat.getCurrencyInstance(Locale.US).format(priceAmountMicros / 1e6);
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            // Fixed, unlike Play, where the currency follows the user's store country.
            return "USD";
        }

        /** ISO 8601: P1M, P6M, P1Y. */
        public String getBillingPeriod() {
            return billingPeriod;
        }
    }
}
