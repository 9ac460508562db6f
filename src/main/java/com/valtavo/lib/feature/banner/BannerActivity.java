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
import repository.ServerFilter;

import functions.Callbacks;

import servers.ServerRepository;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;

import operators.MapOperator;
import operators.SortOperator;

import dialog.ActionClickListener;
import dialog.RewardButtonListener;
import dialog.TryFreeListener;

import collect.ReadOnlyList;

import serialization.FilterSerializer;

import java.util.Iterator;
import java.util.List;

import utils.AppUtils;

import handlers.ConnectionHost;

import app.data.DialogCallback;
import callbacks.ErrorConsumer;

import billing.ConsumeParams;
import billing.PurchasesListener;

import mappers.ServerMapper;

import ui.BaseActivity;

import vpn.israel.R;

import lifecycle.DisposableContainer;

import support.BillingSetupListener;
import support.ServerComparator;

import reactive.Observable;

import observers.ServerObserver;

import toast.ProToast;

/**
 * Paywall screen that starts the subscription purchase flow. It registers itself as the
 * PurchasesListener, so purchase results come back to onPurchasesUpdated.
 */
public class BannerActivity extends BaseActivity implements PurchasesListener, View.OnClickListener {
    public static final int DEFAULT_FLAG = 0;
    public DisposableContainer disposables = new DisposableContainer(0);

    public TextView addTwoServerText;
    public TextView sevenDaysPriceText;
    public TextView oneMonthPriceText;
    public TextView howToUnsubscribeText;
    public FrameLayout getProButton;
    public String pendingServerName;

    public com.android.billingclient.api.a_2 billingClient;
    public d_2 productDetails;
    public Repository serverManager;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // finish() only schedules closing, so the branches below still run for every clicked id.
        finish();
        if (id == R.id.activity_banner_ad_close_btn) {
            finish();
        } else if (id == R.id.activity_banner_get_pro_acc_button) {
            // A pro status of 1 shows the have_pro message instead of starting a purchase.
            if (serverManager.getProStatus() == 1) {
                // API 25 shows the message through ProToast; every other level uses the platform
                // Toast.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                    ProToast.makeToast(this, getString(R.string.have_pro)).show();
                } else {
                    Toast.makeText(this, getString(R.string.have_pro), Toast.LENGTH_SHORT).show();
                }
            } else if (productDetails != null) {
                // Subscribe with the first offer of the loaded product
                String offerToken = ((d_2.d_3) productDetails.h.get(0)).a;
                // The one-element array is wrapped in a ReadOnlyList for the flow-params builder.
                com.android.billingclient.api.b_2.b_3[] productParams = new com.android.billingclient.api.b_2.b_3[1];
                com.android.billingclient.api.b_2.b_3.a_2 productParamsBuilder = new com.android.billingclient.api.b_2.b_3.a_2();
                productParamsBuilder.b(productDetails);
                productParamsBuilder.b = offerToken;
                productParams[0] = productParamsBuilder.a();
                ReadOnlyList productParamsList = ReadOnlyList.of(productParams);
                com.android.billingclient.api.b_2.a_2 flowParamsBuilder = new com.android.billingclient.api.b_2.a_2();
                flowParamsBuilder.b(productParamsList);
                com.android.billingclient.api.b_2 flowParams = flowParamsBuilder.a();
                billingClient.j(this, flowParams);
            }
        } else if (id == R.id.activity_banner_how_to_unsubscribe) {
            // ActivityNotFoundException is caught for the case where nothing on the device can
            // open the URL; an error toast is shown instead of crashing.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.how_to_unsubscribe_url)));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ServerRepository.initialize(this);

        super.onCreate(savedInstanceState);
        new FilterSerializer();

        SharedPreferences sharedPreferences = getSharedPreferences("preference_setting", MODE_PRIVATE);

        // The English locale is applied before setContentView, so the layout inflates with English
        // resources. An absent key_eng keeps the default locale.
        boolean isLangEngOnSetting = sharedPreferences.getBoolean("key_eng", false);
        if (isLangEngOnSetting) {
            AppUtils.applyEnglishLocale(this);
        }
        setContentView(R.layout.activity_banner);

        addTwoServerText = findViewById(R.id.activity_banner_add_two_server_text);
        howToUnsubscribeText = findViewById(R.id.activity_banner_how_to_unsubscribe);
        oneMonthPriceText = findViewById(R.id.activity_banner_one_month_price_text);
        sevenDaysPriceText = findViewById(R.id.seven_days_price_per_month);

        // OR-ing in the underline flag keeps the paint flags that are already set.
        howToUnsubscribeText.setPaintFlags(howToUnsubscribeText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        howToUnsubscribeText.setOnClickListener(new RewardButtonListener(this, 3));

        ImageButton adCloseBtn = findViewById(R.id.activity_banner_ad_close_btn);
        adCloseBtn.setOnClickListener(new ActionClickListener(this, 2));

        getProButton = findViewById(R.id.activity_banner_get_pro_acc_button);
        getProButton.setOnClickListener(new TryFreeListener(this, 3));

        billingClient = new com.android.billingclient.api.a_2(true, this, this);
        billingClient.d(new BillingSetupListener(this));

        SharedPreferences serversPreferences = getSharedPreferences("servers_preference", MODE_PRIVATE);
        serversPreferences.getInt("key_subscription_status_new", 0);

        // The servers are filtered, sorted, mapped, then delivered to ConnectionHost. The
        // subscription goes into disposables so onDestroy can dispose it.
        Observable servers = serverManager.getServers().filter(ServerFilter.INSTANCE);
        SortOperator sortedServers = new SortOperator<>(servers, ServerComparator.INSTANCE);
        Observable mappedServers = new MapOperator<>(sortedServers, ServerMapper.INSTANCE).toObservable();
        ServerObserver serverListSubscription = new ServerObserver<>(new ConnectionHost(this, 5), ErrorConsumer.INSTANCE, Callbacks.EMPTY_ACTION);
        mappedServers.subscribe(serverListSubscription);
        disposables.add(serverListSubscription);

        int screenOrientation = getResources().getConfiguration().orientation;
        final View statusBarView = findViewById(R.id.statusBar);

        // The status-bar placeholder height is set only in landscape. The view may be missing from
        // the layout, hence the null check.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (statusBarView != null) {
                ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
                layoutParams.height = AppUtils.getStatusBarHeight(this);
            }
        }
    }

    @Override
    public final void onPurchasesUpdated(com.android.billingclient.api.c_2 billingResult, List<Purchase> list) {
        int responseCode = billingResult.a;
        // Purchases are handled only when the response code is 0; a null or empty list is ignored.
        if (responseCode == 0 && list != null && !list.isEmpty()) {
            Iterator<Purchase> it = list.iterator();
            while (it.hasNext()) {
                Purchase purchase = it.next();

                // Only purchases where a() returns 1 and c() is false are consumed, one request
                // each.
                if (purchase.a() == 1 && !purchase.c()) {
                    String purchaseToken = purchase.b();

                    // A missing token throws out of this callback instead of being skipped.
                    if (purchaseToken == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    ConsumeParams params = new ConsumeParams();
                    params.purchaseToken = purchaseToken;
                    billingClient.h(params, new DialogCallback(this, 4));
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The isDisposed check means dispose runs at most once, even if onDestroy is reached
        // again.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }
}
