package app.data;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.google.android.gms.ads.nativead.NativeAd;

import app.serverlist.BillingSetupListener;
import app.serverlist.CountryServerAdapter;
import app.serverlist.ServerListPresenterImpl;
import app.serverlist.ServerListView;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Shared callback: mode picks the caller, and target must be that caller's type.
 */
public final class ServerListCallback implements NativeAd.OnNativeAdLoadedListener, ProductDetailsResponseListener, Consumer<Throwable> {
    public final Object target;
    public final int mode;

    public ServerListCallback(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    // 7: the ad row of the grouped server list
    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        ((CountryServerAdapter.CountryAdViewHolder) target).adView.setNativeAd(nativeAd);
    }

    // 8: the server list screen's subscription, for its billing flow
    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        if (billingResult.getResponseCode() == 0 && list != null && !list.isEmpty()) {
            ((BillingSetupListener) target).fragment.productDetails = list.get(0);
        }
    }

    // 9: the server list failed to load
    @Override
    public final void accept(Throwable throwable) {
        ServerListPresenterImpl presenter = (ServerListPresenterImpl) target;
        if (presenter.hasListener()) {
            ((ServerListView) presenter.target).showNetworkError();
        }
    }
}
