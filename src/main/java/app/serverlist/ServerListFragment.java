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

import app.base.BaseFragment;
import app.callbacks.IndexedCallback;
import app.collect.ReadOnlyList;
import app.core.PurchasesCallback;
import app.dashboard.DashboardFragment;
import app.prefs.FilterSerializer;
import app.repository.Repository;
import app.settings.AppFilter;
import app.toast.SafeToast;
import app.ui.ActivityHolder;
import app.util.ServerRepository;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.valtavo.lib.App;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.feature.splash.SplashActivity;

import java.util.List;
import java.util.Objects;

import vpn.israel.R;

public class ServerListFragment extends BaseFragment implements ServerListView, PurchasesCallback, View.OnClickListener {

    public ServerListPresenter presenter;
    public Repository settings;

    public Context context;

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public FrameLayout proButton;

    public AppCompatEditText searchEdit;

    public ServerListAdapter flatAdapter;

    public CountryServerAdapter groupedAdapter;

    public com.android.billingclient.api.a_2 billingClient;

    public Handler handler;

    public ProductDetails productDetails;

    @Override
    public final void launchBillingFlow() {
        if (settings.getProStatus() == 1) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.NOUGAT_MR1) {
                SafeToast.makeText(context, getString(R.string.have_pro)).show();
            } else {
                Toast.makeText(context, getString(R.string.have_pro), Toast.LENGTH_LONG).show();
            }
        } else {
            if (productDetails != null) {
                String offerToken = productDetails.h.get(0).a;
                BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder = new BillingFlowParams.ProductDetailsParams.Builder();
                productDetailsParamsBuilder.setProductDetails(productDetails);
                productDetailsParamsBuilder.b = offerToken;
                BillingFlowParams.ProductDetailsParams.Builder anotherProductDetailsParamsBuilder = productDetailsParamsBuilder;
                ReadOnlyList productDetailsParamsList = ReadOnlyList.of(new BillingFlowParams.ProductDetailsParams[]{anotherProductDetailsParamsBuilder.build()});
                BillingFlowParams.Builder billingFlowParamsBuilder = new BillingFlowParams.Builder();
                billingFlowParamsBuilder.setProductDetailsParamsList(productDetailsParamsList);
                BillingFlowParams.Builder anotherBillingFlowParamsBuilder = billingFlowParamsBuilder;
                BillingFlowParams billingFlowParams = anotherBillingFlowParamsBuilder.build();
                billingClient.launchBillingFlow(getActivity(), billingFlowParams);
            }
        }
    }

    @Override
    public final void showServers(List<Server> servers) {
        if (getActivity() != null) {
            Context activity = getActivity();
            new FilterSerializer();
            if (activity.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getBoolean("key_group_by_coutry", false)) {
                groupedAdapter.setServers(servers, Boolean.TRUE);
            } else {
                flatAdapter.setServers(servers, Boolean.TRUE);
            }
        }
    }

    @Override
    public final void showConnection(String serverIp) {
        NavigationActivity activity = (NavigationActivity) getActivity();
        Objects.requireNonNull(activity);

        Bundle bundle = new Bundle();
        bundle.putString("argument_server_ip", serverIp);

        Fragment connectionFragment = new DashboardFragment();
        connectionFragment.setArguments(bundle);
        activity.replaceFragment(connectionFragment);
        activity.toolbarTitle.setText(R.string.connection_title);
        activity.selectNavItem(activity.connectionItem);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppFilter appFilter = new AppFilter(getActivity(), new FilterSerializer());

        flatAdapter = new ServerListAdapter(new ActivityHolder(this), ServerRepository.toList(appFilter.getFavorites()), appFilter.getCurrentServer(), appFilter.getPings(), false, settings.getProStatus() == 1);
        groupedAdapter = new CountryServerAdapter(new IndexedCallback(this, 7), ServerRepository.toList(appFilter.getFavorites()), appFilter.getPings(), false, settings.getProStatus() == 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        recyclerView.setAdapter(appFilter.isGroupedByCountry() ? groupedAdapter : flatAdapter);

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

        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        com.android.billingclient.api.a_2 billingClient = new com.android.billingclient.api.a_2(true, activity, this);
        this.billingClient = billingClient;
        //And start setup.
        billingClient.startConnection(new BillingSetupListener(this));

        presenter.attachView(this);
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.a == 0 && purchases != null && purchases.size() > 0) {
            settings.setProStatus(1);
            if (this.isAdded()) { startActivity(new Intent(context, SplashActivity.class)); ((Activity) context).finish(); }
        }
    }

    @Override
    public final void showLoading(boolean visible) {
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
        proButton.setOnClickListener(new dialog.TryFreeListener(this, 4));
        proButton.setVisibility(View.GONE);

        handler = new Handler();

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    @Override
    public final void onPause() {
        super.onPause();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getView().getWindowToken(), 0);
        ((NavigationActivity) getActivity()).setFullscreenBars(Boolean.TRUE);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((NavigationActivity) getActivity()).setFullscreenBars(Boolean.FALSE);
    }

    @Override
    public final void showProRequired(Server server) {
        ((NavigationActivity)getActivity()).showProRewardDialog(server);
    }

    @Override
    public final void showNetworkError() {
        showMessage(getActivity(), R.string.network_error);
    }

}
