/*
 * Screen that lists servers and lets the user pick one or buy the pro subscription. The presenter
 * attached in onViewCreated drives it through the ServerListView methods to show loading, the
 * server list, the connection screen or the pro dialog. It builds two adapters, a flat list and
 * one grouped by country, and shows whichever the saved setting selects. It also owns a
 * BillingClient: it connects in onViewCreated, launchBillingFlow starts a purchase from
 * productDetails, and onPurchasesUpdated stores the pro status and restarts the app at the splash
 * screen.
 */
package app.serverlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;
import app.callbacks.IndexedCallback;
import app.dashboard.DashboardFragment;
import com.google.gson.Gson;
import app.repository.Repository;
import prefs.AppFilter;
import toast.SafeToast;
import app.ui.ServerSelectionForwarder;
import app.util.PingAge;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.valtavo.lib.App;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.feature.splash.SplashActivity;

import java.util.List;
import java.util.Objects;

import vpn.israel.R;

public class ServerListFragment extends BaseFragment implements ServerListView, PurchasesUpdatedListener, View.OnClickListener {

    public ServerListPresenter presenter;
    public Repository settings;

    public Context context;

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public FrameLayout proButton;

    public AppCompatEditText searchEdit;

    public ServerListAdapter flatAdapter;

    public CountryServerAdapter groupedAdapter;

    public BillingClient billingClient;

    public Handler handler;

    /**
     * Stays null until set elsewhere; launchBillingFlow starts no purchase while it is null.
     */
    public ProductDetails productDetails;

    @Override
    public final void launchBillingFlow() {
        // Status 1 means the user already has pro, which onPurchasesUpdated saves after a
        // purchase, so a message is shown instead of a purchase.
        if (settings.getStatus() == 1) {
            // On API 25 (N_MR1) the message goes through SafeToast instead of the framework Toast.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                SafeToast.makeText(context, getString(R.string.have_pro)).show();
            } else {
                Toast.makeText(context, getString(R.string.have_pro), Toast.LENGTH_LONG).show();
            }
        } else {
            if (productDetails != null) {
                // Uses the token of the first subscription offer; the billing library requires an
                // offer token for each subscription product in the flow.
                String offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
                BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                productDetailsParamsBuilder.setProductDetails(productDetails);
                productDetailsParamsBuilder.setOfferToken(offerToken);
                BillingFlowParams.ProductDetailsParams.Builder anotherProductDetailsParamsBuilder = productDetailsParamsBuilder;
                List productDetailsParamsList = List.of(new BillingFlowParams.ProductDetailsParams[]{anotherProductDetailsParamsBuilder.build()});
                BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder();
                billingFlowParamsBuilder.setProductDetailsParamsList(productDetailsParamsList);
                BillingFlowParams.Builder anotherBillingFlowParamsBuilder = billingFlowParamsBuilder;
                BillingFlowParams billingFlowParams = anotherBillingFlowParamsBuilder.build();
                // The outcome arrives in onPurchasesUpdated, because this fragment is registered
                // as the client's purchase listener.
                billingClient.launchBillingFlow(getActivity(), billingFlowParams);
            }
        }
    }

    @Override
    public final void showServers(List<Server> servers) {
        // Results that arrive while the fragment has no activity are dropped.
        if (getActivity() != null) {
            Context activity = getActivity();
            new Gson();
            // The grouping setting is read again on each update, so the list goes to whichever
            // adapter matches the current setting.
            if (activity.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getBoolean("key_group_by_coutry", false)) {
                groupedAdapter.updateList(servers, Boolean.TRUE);
            } else {
                flatAdapter.updateList(servers, Boolean.TRUE);
            }
        }
    }

    @Override
    public final void showConnection(String serverIp) {
        // Replaces this screen with a DashboardFragment carrying the server IP under
        // argument_server_ip, then updates the title and the selected navigation item to match.
        NavigationActivity activity = (NavigationActivity) getActivity();
        Objects.requireNonNull(activity);

        Bundle bundle = new Bundle();
        bundle.putString("argument_server_ip", serverIp);

        Fragment connectionFragment = new DashboardFragment();
        connectionFragment.setArguments(bundle);
        activity.replaceFragment(connectionFragment);
        activity.titleView.setText(R.string.connection_title);
        activity.selectNavItem(activity.connectionItem);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppFilter appFilter = new AppFilter(getActivity(), new Gson());

        // Both adapters get whether the last ping is recent, the default server and whether the
        // user is pro (status 1); only the flat list also gets the sort-by-ping flag.
        flatAdapter = new ServerListAdapter(new ServerSelectionForwarder(this), PingAge.isRecent(appFilter.getLastPingTime()), appFilter.isSortByPing(), appFilter.getDefaultServer(), false, settings.getStatus() == 1);
        groupedAdapter = new CountryServerAdapter(new IndexedCallback(this, 7), PingAge.isRecent(appFilter.getLastPingTime()), appFilter.getDefaultServer(), false, settings.getStatus() == 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The first adapter shown follows the stored group-by-country setting.
        recyclerView.setAdapter(appFilter.isGroupByCountry() ? groupedAdapter : flatAdapter);

        // On television devices the search field is hidden rather than wired to SearchTextWatcher.
        if (!App.isTelevision()) {
            if (searchEdit != null) {
                searchEdit.addTextChangedListener(new SearchTextWatcher(this));
            }
        } else {
            if (searchEdit != null) {
                searchEdit.setVisibility(View.GONE);
            }
        }

        //Initialize the BillingClient.
        getActivity();

        int in_app_product_id = R.string.one_month_subscription_id;
        getString(in_app_product_id);

        // Without an activity there is no context to build the billing client with, so this
        // throws.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        // Registers this fragment as the listener for purchase updates before the connection is
        // started.
        BillingClient billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        this.billingClient = billingClient;
        //And start setup.
        billingClient.startConnection(new BillingSetupListener(this));

        // The presenter is attached last, so its first results find the adapters and views already
        // set up.
        presenter.attach(this);
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Any OK result with at least one purchase counts as pro: status 1 is saved and, if the
        // fragment is still added, the app restarts at SplashActivity and the current activity
        // finishes.
        if (billingResult.getResponseCode() == 0 && purchases != null && purchases.size() > 0) {
            settings.saveSubscriptionStatus(1);
            if (this.isAdded()) { startActivity(new Intent(context, SplashActivity.class)); ((Activity) context).finish(); }
        }
    }

    @Override
    public final void showLoading(boolean visible) {
        // The list is made INVISIBLE rather than GONE while loading, so it keeps its place in the
        // layout.
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.fragment_server_list_get_pro_account_button) {
            presenter.onGetProClicked();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_server_list, container, false);

        recyclerView = view.findViewById(R.id.fragment_server_list_recycler_view);
        progressBar = view.findViewById(R.id.fragment_server_list_progress_bar);
        searchEdit = view.findViewById(R.id.fragment_server_list_search_edit);

        proButton = view.findViewById(R.id.fragment_server_list_get_pro_account_button);
        // The pro button starts hidden.
        proButton.setOnClickListener(new dialog.TryFreeListener(this, 4));
        proButton.setVisibility(View.GONE);

        handler = new Handler();

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Pairs with presenter.attach in onViewCreated.
        presenter.detach();
    }

    @Override
    public final void onPause() {
        // Hides the keyboard on leaving the screen; onPause and onResume switch
        // NavigationActivity's fullscreen bars on and off around this screen.
        super.onPause();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getView().getWindowToken(), 0);
        ((NavigationActivity) getActivity()).setFullscreenBars(Boolean.TRUE);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((NavigationActivity) getActivity()).setFullscreenBars(Boolean.FALSE);
    }

    /**
     * Free users who pick a non-free server get the activity's pro reward dialog instead of a
     * connection.
     */
    @Override
    public final void showProRequired(Server server) {
        ((NavigationActivity)getActivity()).showProRewardDialog(server);
    }

    @Override
    public final void showNetworkError() {
        showToastRes(getActivity(), R.string.network_error);
    }

}
