/*
 * Screen for choosing which installed apps are in the VPN filter. onViewCreated binds the views,
 * reads the saved selection as JSON from shared preferences, builds the adapter on it and starts a
 * background load of installed apps. The row, select-all and search listeners change the adapter's
 * set, set changed and call refreshView. The presenter is attached in onViewCreated and detached
 * in onDestroyView.
 */
package app.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.lib.data.pojo.FilteredApps;

import java.util.HashSet;

import javax.inject.Inject;

import callback.FilterSelectionCallback;
import app.repository.Repository;
import base.BaseFragment;
import dialog.ErrorClickListener;
import com.google.gson.Gson;
import vpn.israel.R;

public class FilterAppsFragment extends BaseFragment implements FilterView {

    @Inject
    public FilterPresenter presenter;

    @Inject
    public Context context;

    @Inject
    public Repository preferenceStore;

    public TextView selectText, appCountText;
    public CheckBox selectAllBox;
    public RecyclerView appsList;
    public LinearLayout saveButton;
    public ProgressBar loadingBar;
    public FilterAppsAdapter adapter;
    public AppCompatEditText searchEdit;
    public Handler searchHandler;
    public Runnable searchRunnable;
    public boolean changed;

    public final void refreshView() {
        // Full opacity once changed is set, 0.4 before that.
        saveButton.setAlpha(changed ? 1 : 0.4f);
        // Shows the selected count in bold followed by the apps string, for example a bold 3 when
        // three names are selected. It reads the adapter, so it must run only after the adapter
        // exists.
        appCountText.setText(Html.fromHtml("<b>"
                + adapter.filteredApps.getApps().size()
                + "</b> "
                + getResources().getString(R.string.apps)));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter_list, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appCountText = view.findViewById(R.id.fragment_filter_apps_count);
        selectText = view.findViewById(R.id.fragment_filter_select_text);
        selectAllBox = view.findViewById(R.id.fragment_filter_select_all);
        appsList = view.findViewById(R.id.fragment_apps_list_recycler_view);
        saveButton = view.findViewById(R.id.fragment_filter_save_button);
        loadingBar = view.findViewById(R.id.fragment_filter_list_progress_bar);
        searchEdit =  view.findViewById(R.id.fragment_filter_search_edit);
        presenter.attach(this);
        // Created on the main thread, so the delayed search tasks posted to it run there.
        searchHandler = new Handler();
        saveButton.setOnClickListener(new ErrorClickListener(this, 3));
        
        selectAllBox.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        final Gson serializer = new Gson();
        final SharedPreferences prefs =
                getActivity()
                .getSharedPreferences("preference_setting", Context.MODE_PRIVATE);
        final String json =
                prefs.getString("key_vpn_filter", "");
        final FragmentActivity activity = getActivity();
        // A missing or empty preference gives a fresh FilteredApps. Parsed JSON can still leave
        // the set null, which the check below covers.
        final FilteredApps filteredApps =
                json.isEmpty() ? new FilteredApps() :
                    serializer.fromJson(json,
                        FilteredApps.class);
        if (filteredApps.getApps() == null)
            filteredApps.setApps(new HashSet<>());
        // Unless key_package_off is stored as false, the name stored under key_this_package is
        // added to the selection. If that key is absent, an empty string is added.
        if (prefs.getBoolean("key_package_off", true))
            filteredApps.getApps().add(prefs.getString("key_this_package", ""));
        // The set is already non-null here, so the adapter constructor's own null check does
        // nothing.
        adapter = new FilterAppsAdapter(activity, filteredApps);
        adapter.selectionListener = new FilterSelectionCallback(this);
        appsList.setLayoutManager(new LinearLayoutManager(context));
        appsList.setAdapter(adapter);
        if (loadingBar != null)
            loadingBar.setVisibility(View.VISIBLE);
        // The loader fills its list off the main thread and hands it back through runOnUiThread.
        // refreshView below can run before that because it reads only the selection.
        new InstalledAppsLoader(this).start();
        refreshView();
        saveButton.setAlpha(changed ? 1 : 0.4f);
    }

    @Override
    public final void onPause() {
        // After the base pause, the soft keyboard is hidden using the root view's window token, so
        // getView must not be null at this point.
        super.onPause();
        ((InputMethodManager) context
            .getSystemService(Context.INPUT_METHOD_SERVICE))
            .hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        presenter.detach();
    }
}
