package data;

import android.util.Log;
import android.widget.TextView;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.valtavo.lib.feature.banner.BannerActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import app.removead.RemoveAdFragment;
import app.removead.RemoveAdPresenterImpl;
import app.removead.RemoveAdView;
import io.reactivex.functions.Consumer;
import vpn.israel.R;

/**
 * Billing and stream callbacks of the remove-ad screen and the paywall; mode picks the role, and
 * target must be the type that role casts to.
 */
public final class DispatchingCallback implements ProductDetailsResponseListener, AcknowledgePurchaseResponseListener, Consumer<Object>, Runnable {
    public final Object target;
    public final int mode;

    public DispatchingCallback(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    /**
     * The plans' prices go to the screen's price texts: a plan's price, its price per month and
     * what it saves against paying the one-month plan for as many months.
     */
    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        if (mode == 8) {
            // The paywall sells one product: the first one found.
            if (list != null && !list.isEmpty()) {
                BannerActivity activity = ((support.BillingSetupListener) target).activity;
                activity.productDetails = list.get(0);
                ProductDetails.PricingPhase price = price(list, activity.productDetails.getProductId());
                activity.oneMonthPriceText.setText(price.getFormattedPrice());
                activity.sevenDaysPriceText.setText(perMonth(activity.sevenDaysPriceText, price));
            }
        } else if (list != null) {
            RemoveAdFragment fragment = (RemoveAdFragment) target;
            fragment.productDetails = new ArrayList<>(list);
            ProductDetails.PricingPhase month = price(list, fragment.oneMonthNoTrialSkuId);
            ProductDetails.PricingPhase sixMonths = price(list, fragment.sixMonthSkuId);
            ProductDetails.PricingPhase year = price(list, fragment.oneYearSkuId);
            fragment.oneMonthPriceText.setText(month.getFormattedPrice());
            fragment.sevenDaysPricePerMonthText.setText(perMonth(fragment.sevenDaysPricePerMonthText, price(list, fragment.oneMonthSkuId)));
            fragment.sixMonthPriceText.setText(sixMonths.getFormattedPrice());
            fragment.monthPriceText.setText(perMonth(fragment.monthPriceText, sixMonths));
            fragment.save6mText.setText(saving(fragment.save6mText, sixMonths, month));
            fragment.oneYearPriceText.setText(year.getFormattedPrice());
            fragment.monthYearPriceText.setText(perMonth(fragment.monthYearPriceText, year));
            fragment.save1yText.setText(saving(fragment.save1yText, year, month));
        }
    }

    /** The recurring price of a product: the last pricing phase of its first offer. */
    static ProductDetails.PricingPhase price(List<ProductDetails> list, String productId) {
        for (ProductDetails details : list) {
            if (details.getProductId().equals(productId)) {
                List<ProductDetails.PricingPhase> phases = details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
                return phases.get(phases.size() - 1);
            }
        }
        return null;
    }

    /** The months of a billing period: P1M is 1, P6M is 6, P1Y is 12. */
    static int months(ProductDetails.PricingPhase price) {
        String period = price.getBillingPeriod();
        int count = Integer.parseInt(period.substring(1, period.length() - 1));
        return period.endsWith("Y") ? count * 12 : count;
    }

    /** "$3.33/month" for $19.99 every 6 months. */
    static String perMonth(TextView view, ProductDetails.PricingPhase price) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(price.getPriceCurrencyCode()));
        return format.format(price.getPriceAmountMicros() / 1e6 / months(price)) + "/" + view.getContext().getString(R.string.month);
    }

    /** "SAVE 33%" for $19.99 every 6 months against $4.99 a month. */
    static String saving(TextView view, ProductDetails.PricingPhase plan, ProductDetails.PricingPhase month) {
        long percent = 100 - Math.round(100.0 * plan.getPriceAmountMicros() / (month.getPriceAmountMicros() * months(plan)));
        return view.getContext().getString(R.string.save_percent, percent);
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        Log.d("Billing", "acknowledgePurchase: " + billingResult.getResponseCode());
    }

    @Override
    public final void accept(Object count) {
        RemoveAdPresenterImpl presenter = (RemoveAdPresenterImpl) target;
        if (presenter.hasListener())
            ((RemoveAdView) presenter.target).setPrivateServersCount(((Number) count).intValue());
    }

    /**
     * Posted by the pro dialog's "7 free days" button once the remove-ad screen is in place: it
     * starts the trial plan's purchase.
     */
    @Override
    public final void run() {
        RemoveAdFragment fragment = (RemoveAdFragment) target;
        if (fragment.sevenDaysButton != null)
            fragment.sevenDaysButton.performClick();
    }
}
