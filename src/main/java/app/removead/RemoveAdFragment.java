/*
 * Shows the subscription offers screen and runs its purchase side. onCreateView binds the price
 * texts, plan buttons and page dots. onViewCreated attaches the presenter and connects a billing
 * client, whose setup listener fills the product id fields. A plan button click finds the matching
 * entry in productDetails and opens the billing flow with that entry's first offer, and
 * onPurchasesUpdated acknowledges completed purchases. setPrivateServersCount writes the server
 * count into its text, and horizontal scrolling drives updatePageDots.
 */
package app.removead;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.valtavo.lib.App;
import com.valtavo.lib.feature.naviagation.NavigationActivity;

import data.DispatchingCallback;

import base.BaseFragment;

import app.dashboard.DashboardFragment;

import screen.ScreenUtils;

import dialog.ActionClickListener;

import app.repository.Repository;

import toast.SafeToast;

import vpn.israel.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fragment to display remove ad/buy pro option screen.
 */
public class RemoveAdFragment extends BaseFragment implements RemoveAdView, PurchasesUpdatedListener, View.OnClickListener {

    /**
     * Offer index used in launchPurchaseFlow, which always takes the first subscription offer of
     * the chosen product.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Must be assigned before onViewCreated, which calls attach on it; onDestroyView detaches it
     * again.
     */
    public RemoveAdPresenter presenter;
    public TextView oneMonthPriceText, trialInfoText, sevenDaysPricePerMonthText;
    public TextView sixMonthPriceText, monthPriceText, save6mText;
    public TextView oneYearPriceText, monthYearPriceText, save1yText;
    public TextView twoServerText, howToUnsubscribeText;
    public TextView noCountdownText, noAdText, worldwideText;
    public View sixMonthButton, sevenDaysButton;
    public View monthButton, yearButton;
    public DashboardFragment.ServerActionsListener callbacks;
    public double scrollPercent = 0;
    public Context context;
    /**
     * The entries that launchPurchaseFlow searches by product id; while this is null or empty,
     * plan clicks do nothing.
     */
    public ArrayList<ProductDetails> productDetails;
    /**
     * A getStatus value of 1 stops launchPurchaseFlow with a have_pro toast instead of a purchase.
     */
    public Repository userManager;
    /**
     * Built in onViewCreated. Both the setup listener's product query and the purchase
     * acknowledgement call through it, so neither can run before it exists.
     */
    public BillingClient billingClient;
    // Product id for the one month subscription with trial.
    public String oneMonthSkuId;
    // Product id for the one month subscription without trial.
    public String oneMonthNoTrialSkuId;
    // Product id for the six month subscription.
    public String sixMonthSkuId;
    // Product id for the one year subscription.
    public String oneYearSkuId;

    /**
     * The year button, feature texts, scroll view and dots may be missing from the inflated
     * layout, so they are null-checked. The month, six month and seven days buttons, the trial
     * text and the unsubscribe text are used without a check.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_remove_ad, container, false);

        LinearLayout bottomContainer = v.findViewById(R.id.bottom_container);

        oneMonthPriceText = v.findViewById(R.id.fragment_remove_add_one_month_price_text);
        trialInfoText = v.findViewById(R.id.fragment_remove_add_one_month_price_text2);
        sevenDaysPricePerMonthText = v.findViewById(R.id.seven_days_price_per_month);

        sixMonthPriceText = v.findViewById(R.id.fragment_remove_add_six_month_price_text);
        monthPriceText = v.findViewById(R.id.month_price_text);
        save6mText = v.findViewById(R.id.fragment_remove_add_save_6m);

        oneYearPriceText = v.findViewById(R.id.fragment_remove_add_one_year_price_text);
        monthYearPriceText = v.findViewById(R.id.month_year_price_text);
        save1yText = v.findViewById(R.id.fragment_remove_add_save_1y);

        sixMonthPriceText = v.findViewById(R.id.fragment_remove_add_six_month_price_text);
        monthPriceText = v.findViewById(R.id.month_price_text);

        twoServerText = v.findViewById(R.id.fragment_remove_add_two_server_text);

        howToUnsubscribeText = v.findViewById(R.id.fragment_remove_ad_how_to_unsubscribe);
        howToUnsubscribeText.setPaintFlags(howToUnsubscribeText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        howToUnsubscribeText.setOnClickListener(new ActionClickListener(this, 3));

        monthButton = v.findViewById(R.id.fragment_remove_add_one_month_button);
        sixMonthButton = v.findViewById(R.id.fragment_remove_add_six_month_button);
        sevenDaysButton = v.findViewById(R.id.fragment_remove_add_seven_free_days_button);
        yearButton = v.findViewById(R.id.fragment_remove_add_one_year_button);

        // On a television, the one month button takes the initial focus.
        if(App.isTelevision())
            monthButton.requestFocus();

        // Lets the trial text scroll when it is longer than its box.
        trialInfoText.setMovementMethod(new ScrollingMovementMethod());

        monthButton.setOnClickListener(this);
        sixMonthButton.setOnClickListener(this);
        sevenDaysButton.setOnClickListener(this);
        if(yearButton != null)
            yearButton.setOnClickListener(this);

        // The text formatting and the scroll listener apply only to layouts that contain a year
        // button.
        if(yearButton != null) {
            TextView buyProText = v.findViewById(R.id.fragment_remove_add_buy_pro_text);
            TextView getFeaturesText = v.findViewById(R.id.fragment_remove_add_get_features_text);

            if (buyProText != null)
                buyProText.setText(Html.fromHtml(buyProText.getText().toString().replace("PRO", "<font color='#FFD529'>PRO</font>")));

            if (getFeaturesText != null)
                getFeaturesText.setText(capitalizeFirst(getFeaturesText.getText().toString()));

            noCountdownText = v.findViewById(R.id.fragment_remove_add_no_countdown_text);
            noAdText = v.findViewById(R.id.fragment_remove_add_no_ad_text);
            worldwideText = v.findViewById(R.id.fragment_remove_add_worldwide_text);

            // Fix capitalization
            if(twoServerText != null)
                twoServerText.setText(capitalizeFirst(twoServerText.getText().toString()));
            if(noAdText != null)
                noAdText.setText(capitalizeFirst(noAdText.getText().toString()));
            if(noCountdownText != null)
                noCountdownText.setText(capitalizeFirst(noCountdownText.getText().toString()));
            if(worldwideText != null)
                worldwideText.setText(capitalizeFirst(worldwideText.getText().toString()));

            HorizontalScrollView scrollView = v.findViewById(R.id.fragment_remove_add_scrollview);

            if(scrollView != null) {
                // View.setOnScrollChangeListener needs API 23, so on older devices the dots are
                // not updated while scrolling.
                if (Build.VERSION.SDK_INT >= 23)
                    scrollView.setOnScrollChangeListener(new DotsScrollListener(this, scrollView, v));
            }
        }

        if(getActivity() != null)
            ScreenUtils.applyTransparentBars(getActivity());

        // Set one month trial info text
        String price = "$3.69/"+getString(R.string.month);
        // The trial price is fixed in the code and substituted into the trial_info format; it is
        // not read from the product details.
        trialInfoText.setText(String.format(getString(R.string.trial_info), price));

        return v;
    }


    // Update page dots when user scrolls horizontally
    public final void updatePageDots(View v, int index) {
        // The dots are looked up on every call. If any of them is missing, or the API level is
        // below 21 (the minimum for setBackgroundTintList), the method returns without changing
        // anything.
        View dot1 = v.findViewById(R.id.dot_1);
        View dot2 = v.findViewById(R.id.dot_2);
        View dot3 = v.findViewById(R.id.dot_3);

        if(dot1 == null || dot2 == null || dot3 == null || Build.VERSION.SDK_INT < 21)
            return;

        // All three dots are reset to grey first, so at most one dot is highlighted. An index
        // outside 1 to 3 leaves all of them grey.
        dot1.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#D3D3D3")));
        dot2.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#D3D3D3")));
        dot3.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#D3D3D3")));

        switch(index) {
            case 1:
                dot1.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4FBBFF")));
                break;
            case 2:
                dot2.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4FBBFF")));
                break;
            case 3:
                dot3.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4FBBFF")));
        }
    }


    /**
     * Order matters here. The billing client is built with this fragment as its purchase listener
     * and assigned before startConnection, because BillingSetupListener queries through
     * billingClient.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attach(this);
        FragmentActivity _context = getActivity();
        // Without an activity the billing client cannot be built, so a fragment with no activity
        // throws here.
        if (_context == null)   throw new IllegalArgumentException("Please provide a valid Context.");
        billingClient = BillingClient.newBuilder(_context).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingSetupListener(this));

        // For a host that is not a NavigationActivity the cast throws, and the exception is
        // ignored.
        try {
            ((NavigationActivity)getActivity()).onRemoveAdShown();
        } catch(Exception ignored) { }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        presenter.detach();
    }

    /**
     * Acts only on response code 0 (OK). Each purchase in state 1 (PURCHASED) that is not yet
     * acknowledged gets an acknowledgement, whose reply goes to a DispatchingCallback built with
     * this fragment and 4.
     */
    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == 0) {
            if (purchases != null && purchases.size() > 0) {
                for (Purchase purchase : purchases) {
                    // Overwritten for every purchase in the list, so it ends up holding the last
                    // purchase whatever its state.
                    App.lastPurchase = purchase;
                    if (purchase.getPurchaseState() == 1) {
                        if (!purchase.isAcknowledged()) {
                            // Acknowledge the purchase if it hasn't already been acknowledged.
                            String token = purchase.getPurchaseToken();
                            if (token == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                            AcknowledgePurchaseParams.Builder _params = AcknowledgePurchaseParams.newBuilder();
                            _params.setPurchaseToken(token);
                            billingClient.acknowledgePurchase(_params.build(), new DispatchingCallback(this, 4));
                        }
                    }
                }
            }
        }
    }

    /**
     * Uppercases the first character and lowercases the rest, so NO ADS becomes No ads. The string
     * must be non-empty, because substring(0, 1) throws on an empty string.
     */
    public final String capitalizeFirst(String s) {
        return s.substring(0, 1).toUpperCase()+s.substring(1).toLowerCase();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement ServerActionsListener; otherwise attaching fails with a
        // RuntimeException carrying the error_implement_fragment_interface text.
        if(context instanceof DashboardFragment.ServerActionsListener)
            callbacks = (DashboardFragment.ServerActionsListener) context;
        else
            throw new RuntimeException(getString(R.string.error_implement_fragment_interface));
    }

    @Override
    public final void onClick(View view) {
        // The one month button buys the no-trial product, and the seven free days button buys
        // oneMonthSkuId, the trial product. The unsubscribe link opens its URL and only logs the
        // error if starting the activity fails.
        int id = view.getId();
        if (id == R.id.fragment_remove_add_one_month_button) {
            launchPurchaseFlow(oneMonthNoTrialSkuId);
        } else if (id == R.id.fragment_remove_add_six_month_button) {
            launchPurchaseFlow(sixMonthSkuId);
        } else if (id == R.id.fragment_remove_add_one_year_button) {
            launchPurchaseFlow(oneYearSkuId);
        } else if (id == R.id.fragment_remove_add_seven_free_days_button) {
            launchPurchaseFlow(oneMonthSkuId);
        } else if (id == R.id.fragment_remove_ad_how_to_unsubscribe) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.how_to_unsubscribe_url)));
            try {
                startActivity(intent);
            } catch (Exception e) { Log.d("RemoveAdFragment", e.toString()); }
        }
    }

    /**
     * View Contract Implementations
     */

    @Override
    public final void setPrivateServersCount(Integer count) {
        // The whole formatted string is lowercased, so capitals from the resource or from earlier
        // capitalizeFirst calls are dropped.
        twoServerText.setText(String.format(getString(R.string.private_servers), count).toLowerCase());
    }

    /**
     * Helpers
     */

    // Launches purchase screen for chosen product id. This function is used by click handler.
    public final void launchPurchaseFlow(String productId) {
        // A user whose status is 1 gets a have_pro toast and no purchase flow. On API 25 (N_MR1)
        // the toast is shown through SafeToast instead of Toast.
        if (userManager.getStatus() == 1) {//is pro now
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                SafeToast.makeText(context, getString(R.string.have_pro)).show();
            } else {
                Toast.makeText(context, getString(R.string.have_pro), Toast.LENGTH_LONG).show();
            }
            return;
        }
        if(productDetails == null || productDetails.isEmpty()) {
            return;
        }
        // Each entry whose id equals productId launches a billing flow. Product ids that are not
        // in the list launch nothing.
        for (ProductDetails productDetail : productDetails) {
            if (productDetail.getProductId().equals(productId)) {
                // The flow parameters need an offer token, taken from the first listed offer, so
                // the product is expected to have at least one subscription offer.
                String offerToken = productDetail.getSubscriptionOfferDetails().get(DEFAULT_INDEX).getOfferToken();

                BillingFlowParams.ProductDetailsParams[] productParams = new BillingFlowParams.ProductDetailsParams[1];
                BillingFlowParams.ProductDetailsParams.Builder productParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                productParamsBuilder.setProductDetails(productDetail);
                productParamsBuilder.setOfferToken(offerToken);
                productParams[0] = productParamsBuilder.build();
                List<BillingFlowParams.ProductDetailsParams> productList = Arrays.asList(productParams);
                BillingFlowParams.Builder flowParamsBuilder = BillingFlowParams.newBuilder();
                flowParamsBuilder.setProductDetailsParamsList(productList);
                BillingFlowParams _flowParams = flowParamsBuilder.build();

                // Launch the billing flow
                billingClient.launchBillingFlow(getActivity(), _flowParams);
            }
        }
    }
}
