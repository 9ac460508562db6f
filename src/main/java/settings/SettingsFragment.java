/*
 * Settings screen view: it inflates the layout, lets the presenter fill the controls from stored
 * settings, then wires listener objects that route each user change back to the presenter. The
 * presenter is attached in onViewCreated and detached in onDestroyView, and it calls back through
 * the SettingsView methods to set control states, show the default server name and open the server
 * list dialog. The ping-server, min-clients and default-server choices are kept mutually exclusive
 * across this class, ConnectionModeListener and the presenter. The theme radio group is read from
 * and written to AppFilter directly, without the presenter.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.dashboard.RadioChangeListener;
import app.filter.CheckedChangeListener;

import base.BaseFragment;

import com.valtavo.lib.data.pojo.Server;

import dialog.DialogClickListener;
import dialog.RewardButtonListener;
import dialog.SettingsClickListener;
import dialog.TryFreeListener;

import com.google.gson.Gson;

import java.util.List;

import prefs.AppFilter;

import vpn.israel.R;
import vpn.ui.dialog.ServerListDialog;

public class SettingsFragment extends BaseFragment
implements SettingsView,
View.OnClickListener {
    public static final int DEFAULT_STATE = 0;
    /**
     * Must be assigned before onViewCreated, which attaches it and whose listeners dereference it.
     */
    public SettingsPresenter presenter;
    public CheckBox connectToStartupCheck;
    public RadioButton pingServerRadio;
    public RadioButton minClientsRadio;
    public TextView defaultServerText;
    public TextView serverNameText;
    public CheckBox disconnectNotifyCheck;
    public CheckBox sortByPingCheck;
    public CheckBox groupByCountryCheck;
    public CheckBox engCheck;
    public RadioButton ovpnRadio;
    public RadioButton shadowsocksRadio;
    public RadioGroup themeRadioGroup;
    public RadioButton autoRadio;
    public Context context;

    @Override
    public void onClick(View view) {
        // Opens the selector only for the default-server button; clicks on other views are
        // ignored.
        if (view.getId() == R.id.fragment_setting_default_server_button) {
            this.presenter.openServerSelector();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_setting, viewGroup, false);
        this.serverNameText = view.findViewById(R.id.fragment_setting_server_name);
        this.defaultServerText = view.findViewById(R.id.fragment_setting_default_server);
        this.connectToStartupCheck = view.findViewById(R.id.fragment_setting_connect_to_startup_cb);
        this.pingServerRadio = view.findViewById(R.id.fragment_setting_ping_server_cb);
        this.minClientsRadio = view.findViewById(R.id.fragment_setting_min_clients_cb);
        this.disconnectNotifyCheck = view.findViewById(R.id.fragment_setting_disconnect_notify_cb);
        this.sortByPingCheck = view.findViewById(R.id.fragment_setting_sort_by_ping);
        this.groupByCountryCheck = view.findViewById(R.id.fragment_setting_group_by_country);
        this.engCheck = view.findViewById(R.id.fragment_setting_eng_cb);
        this.themeRadioGroup = view.findViewById(R.id.themeRadioGroup);
        this.autoRadio = view.findViewById(R.id.auto);
        this.shadowsocksRadio = view.findViewById(R.id.fragment_setting_ss_rb);
        this.ovpnRadio = view.findViewById(R.id.fragment_setting_ovpn_rb);
        ((LinearLayout)view.findViewById(R.id.fragment_setting_default_server_button)).setOnClickListener(new RewardButtonListener(this, 5));
        return view;
    }

    @Override
    public void highlightDefaultServer(boolean highlighted) {
        // True shows the chosen default server in its normal colors; false dims both texts to the
        // unselected color.
        this.defaultServerText.setTextColor(this.getResources().getColor(highlighted ? R.color.colorDarkGray : R.color.colorDefServerUnselected));
        this.serverNameText.setTextColor(this.getResources().getColor(highlighted ? R.color.colorRadioGroupSelected : R.color.colorDefServerUnselected));
        // Unchecking ping-server here fires ConnectionModeListener, which sees both radios
        // unchecked and calls back with true; the second round of setChecked(false) changes
        // nothing, so no listener fires and the loop stops.
        if (highlighted) {
            this.minClientsRadio.setChecked(false);
            this.pingServerRadio.setChecked(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detach pairs with the attach in onViewCreated.
        this.presenter.detach();
    }

    @Override
    public void onSettingsLoaded() {
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The presenter fills the controls before any listener is set, so loading stored values
        // does not write them back or trigger a protocol switch.
        this.presenter.attach(this);
        this.engCheck.setOnCheckedChangeListener(new SettingsToggleListener(this, 0));
        this.connectToStartupCheck.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));
        this.pingServerRadio.setOnCheckedChangeListener(new ConnectionModeListener(this, 0));
        // Min-clients gets a click listener, not a checked-change one, so setChecked calls on it
        // notify no one.
        this.minClientsRadio.setOnClickListener(new SettingsClickListener(this, 4));
        this.disconnectNotifyCheck.setOnCheckedChangeListener(new DisconnectNotifyListener(this));
        this.sortByPingCheck.setOnCheckedChangeListener(new SettingsToggleListener(this, 1));
        this.groupByCountryCheck.setOnCheckedChangeListener(new GroupByCountryListener(this));
        this.ovpnRadio.setOnCheckedChangeListener(new ProtocolListener(this));
        this.ovpnRadio.setOnClickListener(new DialogClickListener(this, 4));
        this.shadowsocksRadio.setOnCheckedChangeListener(new ConnectionModeListener(this, 1));
        this.shadowsocksRadio.setOnClickListener(new TryFreeListener(this, 5));
        // The auto theme is only offered from API 29 on.
        this.autoRadio.setVisibility(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? View.GONE : View.VISIBLE);
        AppFilter appFilter = new AppFilter(this.getActivity(), new Gson());
        int themeMode = appFilter.getThemeMode();
        int checkedId = R.id.light;
        RadioGroup radioGroup;
        // Stored mode 0 selects auto where it is shown and light otherwise, 1 selects light and 2
        // selects dark; any other value leaves the group unchecked.
        if (themeMode != 0) {
            if (themeMode != 1) {
                if (themeMode == 2) {
                    radioGroup = this.themeRadioGroup;
                    checkedId = R.id.dark;
                    radioGroup.check(checkedId);
                }
            } else {
                radioGroup = this.themeRadioGroup;
                radioGroup.check(checkedId);
            }
        } else {
            // the "auto" theme is only offered where it is shown
            if (this.autoRadio.getVisibility() == View.VISIBLE) {
                checkedId = R.id.auto;
            }
            radioGroup = this.themeRadioGroup;
            radioGroup.check(checkedId);
        }
        // Set only after the initial check, so restoring the saved mode does not write it back to
        // AppFilter.
        this.themeRadioGroup.setOnCheckedChangeListener(new RadioChangeListener(appFilter, 1));
    }

    @Override
    public void setConnectToStartup(boolean checked) {
        this.connectToStartupCheck.setChecked(checked);
    }

    @Override
    public void setDisconnectNotify(boolean checked) {
        this.disconnectNotifyCheck.setChecked(checked);
    }

    @Override
    public void setEngEnabled(boolean checked) {
        this.engCheck.setChecked(checked);
    }

    @Override
    public void setGroupByCountry(boolean checked) {
        this.groupByCountryCheck.setChecked(checked);
    }

    @Override
    public void setMinClientsSelected(boolean checked) {
        this.minClientsRadio.setChecked(checked);
        // A selected min-clients or ping-server mode dims the default server; false leaves the
        // highlight as it is.
        if (checked) {
            this.highlightDefaultServer(false);
        }
    }

    @Override
    public void setOvpnSelected(boolean checked) {
        // The two protocol radios are set to opposite states.
        this.ovpnRadio.setChecked(checked);
        this.shadowsocksRadio.setChecked(checked ^ true);
    }

    @Override
    public void setPingServerSelected(boolean checked) {
        this.pingServerRadio.setChecked(checked);
        if (checked) {
            this.highlightDefaultServer(false);
        }
    }

    @Override
    public void setSortByPing(boolean checked) {
        this.sortByPingCheck.setChecked(checked);
    }

    @Override
    public void showServerList(List<Server> list) {
        Context context = this.getActivity();
        new Gson();
        SharedPreferences sharedPreferences = context.getSharedPreferences("preference_setting", Context.MODE_PRIVATE);
        // The ping-time key depends on the stored protocol: below API 23, or with
        // key_selected_protocol 0, the inner flag is 1 and key_ping_time is read; for example, on
        // API 30 with protocol 1 the flag is 0 and key_ping_time_ss is read, defaulting to 0.
        ServerListDialog serverListDialog = new ServerListDialog(this.context, list, sharedPreferences.getLong((Build.VERSION.SDK_INT < Build.VERSION_CODES.M || sharedPreferences.getInt("key_selected_protocol", 0) == 0 ? 1 : 0) != 0 ? "key_ping_time" : "key_ping_time_ss", 0L), sharedPreferences.getBoolean("key_sort_by_ping", true), sharedPreferences.getBoolean("key_group_by_coutry", false), true, null){

            @Override
            public final void onServerSelected(Server server) {
                // A server picked in the dialog goes back through the presenter, which stores it
                // and updates this view.
                SettingsFragment.this.presenter.selectServer(server);
            }
        };
        serverListDialog.show();
    }

    @Override
    public void showServerName(Server server) {
        // Called by the presenter after attach and after a server is picked.
        this.serverNameText.setText(server.getName());
    }

}
