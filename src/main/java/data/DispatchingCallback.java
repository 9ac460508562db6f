package data;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import app.removead.RemoveAdFragment;
import app.removead.RemoveAdPresenterImpl;
import app.removead.RemoveAdView;
import io.reactivex.functions.Consumer;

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

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        if (mode == 8) {
            // The paywall sells one product: the first one found.
            if (list != null && !list.isEmpty())
                ((support.BillingSetupListener) target).activity.productDetails = list.get(0);
        } else if (list != null) {
            ((RemoveAdFragment) target).productDetails = new ArrayList<>(list);
        }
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
