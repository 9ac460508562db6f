/*
 * Shows the subscription paywall, lets the user buy the first offer of a loaded subscription
 * product, and acknowledges finished purchases. onCreate builds the views, the BillingClient and a
 * reactive count of filtered servers. The click handler checks the serverManager status and
 * productDetails to choose between a toast and launchBillingFlow. Purchase results return to
 * onPurchasesUpdated because this activity is the client's listener. onDestroy disposes the server
 * subscription held in disposables.
 */
package com.valtavo.lib.feature.banner;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import app.repository.Repository;
import app.data.ServerEntryAdapter;

import io.reactivex.internal.functions.Functions;

import update.CommonUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.PurchasesUpdatedListener;

import io.reactivex.Flowable;
import io.reactivex.Single;

import dialog.ActionClickListener;
import dialog.RewardButtonListener;
import dialog.TryFreeListener;

import java.util.Arrays;

import com.google.gson.Gson;

import java.util.Iterator;
import java.util.List;

import screen.ScreenUtils;

import host.ConnectionHost;

import data.DispatchingCallback;
import app.data.FrameAdapter;

import com.valtavo.lib.App;
import com.valtavo.lib.data.pojo.Server;

import appcompat.BaseActivity;

import vpn.israel.R;

import io.reactivex.disposables.CompositeDisposable;

import support.BillingSetupListener;
import app.serverlist.ServerPingComparator;

import io.reactivex.disposables.Disposable;

import toast.SafeToast;

/**
 * Paywall screen that starts the subscription purchase flow. It registers itself as the
 * PurchasesUpdatedListener, so purchase results come back to onPurchasesUpdated.
 */
public class BannerActivity extends BaseActivity implements PurchasesUpdatedListener, View.OnClickListener {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Holds the server-count subscription made in onCreate; it is disposed in onDestroy so
     * ConnectionHost stops receiving results once the screen is gone.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public TextView addTwoServerText;
    public TextView sevenDaysPriceText;
    public TextView oneMonthPriceText;
    public TextView howToUnsubscribeText;
    public FrameLayout getProButton;
    public String pendingServerName;

    public BillingClient billingClient;
    /**
     * Stays null until set outside this file, and while it is null the get-pro click does nothing.
     * It must carry at least one subscription offer, since onClick reads offer 0.
     */
    public ProductDetails productDetails;
    public Repository serverManager;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.activity_banner_ad_close_btn) {
            finish();
        } else if (id == R.id.activity_banner_get_pro_acc_button) {
            // A status of 1 shows the have_pro message instead of starting a purchase; any other
            // status falls through to the billing flow.
            if (serverManager.getStatus() == 1) {
                // API 25 shows the message through SafeToast; every other level uses the platform
                // Toast.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                    SafeToast.makeText(this, getString(R.string.have_pro)).show();
                } else {
                    Toast.makeText(this, getString(R.string.have_pro), Toast.LENGTH_SHORT).show();
                }
            } else if (productDetails != null) {
                // Subscribe with the first offer of the loaded product
                String offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
                // The one-element array is wrapped in a list for the flow-params builder.
                BillingFlowParams.ProductDetailsParams[] productParams = new BillingFlowParams.ProductDetailsParams[1];
                BillingFlowParams.ProductDetailsParams.Builder productParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                productParamsBuilder.setProductDetails(productDetails);
                productParamsBuilder.setOfferToken(offerToken);
                productParams[0] = productParamsBuilder.build();
                List<BillingFlowParams.ProductDetailsParams> productParamsList = Arrays.asList(productParams);
                BillingFlowParams.Builder flowParamsBuilder = BillingFlowParams.newBuilder();
                flowParamsBuilder.setProductDetailsParamsList(productParamsList);
                BillingFlowParams flowParams = flowParamsBuilder.build();
                // Opens the Play purchase sheet. The outcome is not returned here but delivered
                // later to onPurchasesUpdated.
                billingClient.launchBillingFlow(this, flowParams);
            }
        } else if (id == R.id.activity_banner_how_to_unsubscribe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.how_to_unsubscribe_url)));
            // If no app can handle the URL, startActivity throws ActivityNotFoundException, which
            // becomes an error toast instead of a crash.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        CommonUtils.setupActivity(this);

        super.onCreate(savedInstanceState);
        new Gson();

        SharedPreferences sharedPreferences = getSharedPreferences("preference_setting", MODE_PRIVATE);

        boolean isLangEngOnSetting = sharedPreferences.getBoolean("key_eng", false);
        // The locale must be switched before setContentView so the inflated layout picks up
        // English strings; the default false keeps the device locale.
        if (isLangEngOnSetting) {
            ScreenUtils.applyEnglishLocale(this);
        }
        setContentView(R.layout.activity_banner);

        addTwoServerText = findViewById(R.id.activity_banner_add_two_server_text);
        howToUnsubscribeText = findViewById(R.id.activity_banner_how_to_unsubscribe);
        oneMonthPriceText = findViewById(R.id.activity_banner_one_month_price_text);
        sevenDaysPriceText = findViewById(R.id.seven_days_price_per_month);

        // OR-ing the flag adds the underline and keeps every paint flag already set.
        howToUnsubscribeText.setPaintFlags(howToUnsubscribeText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        howToUnsubscribeText.setOnClickListener(new RewardButtonListener(this, 3));

        ImageButton adCloseBtn = findViewById(R.id.activity_banner_ad_close_btn);
        adCloseBtn.setOnClickListener(new ActionClickListener(this, 2));

        getProButton = findViewById(R.id.activity_banner_get_pro_acc_button);
        getProButton.setOnClickListener(new TryFreeListener(this, 3));

        // The billing library requires enablePendingPurchases before build, and setListener(this)
        // routes every purchase update to onPurchasesUpdated. startConnection is asynchronous, so
        // the client may not be ready when onCreate returns.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingSetupListener(this));

        SharedPreferences serversPreferences = getSharedPreferences("servers_preference", MODE_PRIVATE);
        serversPreferences.getInt("key_subscription_status_new", 0);

        // Flattens each emitted server list into single servers and keeps only those that pass the
        // ServerEntryAdapter.MODE_5 predicate.
        Flowable servers = serverManager.listServers().flatMapIterable(Functions.identity()).filter(ServerEntryAdapter.MODE_5);
        // toSortedList waits for the upstream to complete and collects the servers from every
        // emitted list into one list.
        Single<List<Server>> sortedServers = servers.toSortedList(ServerPingComparator.PING_ORDER);
        // Only the size survives. For example, if listServers emits one list of 10 servers and 4
        // pass the filter, a single value 4 is emitted.
        Flowable mappedServers = sortedServers.map(List::size).toFlowable();
        // Counts go to ConnectionHost, errors go to FrameAdapter.MODE_5, and completion is
        // ignored.
        Disposable serverListSubscription = mappedServers.subscribe(new ConnectionHost(this, 5), FrameAdapter.MODE_5, Functions.EMPTY_ACTION);
        disposables.add(serverListSubscription);

        int screenOrientation = getResources().getConfiguration().orientation;
        final View statusBarView = findViewById(R.id.statusBar);

        // In landscape, the statusBar placeholder gets the system status bar height when the
        // layout has one; in portrait the layout's own value stays.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (statusBarView != null) {
                ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
                layoutParams.height = ScreenUtils.getStatusBarHeight(this);
            }
        }
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        int responseCode = billingResult.getResponseCode();
        // Response code 0 is the billing library's OK code. A null or empty list also leaves
        // nothing to process.
        if (responseCode == 0 && list != null && !list.isEmpty()) {
            Iterator<Purchase> it = list.iterator();
            while (it.hasNext()) {
                Purchase purchase = it.next();
                // This is overwritten on every iteration, so after the loop App.lastPurchase holds
                // the last purchase in the list.
                App.lastPurchase = purchase;

                // Only purchases whose getPurchaseState() is 1 and isAcknowledged() is false are
                // acknowledged, one request each.
                if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                    String purchaseToken = purchase.getPurchaseToken();

                    if (purchaseToken == null) {
                        // Thrown inside the billing callback, this ends the loop, so purchases
                        // after this one are not examined.
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    AcknowledgePurchaseParams.Builder params = AcknowledgePurchaseParams.newBuilder();
                    params.setPurchaseToken(purchaseToken);
                    // The acknowledgement runs asynchronously, and its result goes to
                    // DispatchingCallback.
                    billingClient.acknowledgePurchase(params.build(), new DispatchingCallback(this, 4));
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The check avoids disposing twice. Once disposed, the composite disposes at once any
        // disposable added later.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }
}
