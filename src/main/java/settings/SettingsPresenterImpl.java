/*
 * Presenter behind the settings screen: it reads stored options from AppFilter and the account
 * status from the repository, pushes them into the attached SettingsView, and writes each change
 * the view reports back to shared preferences. The server list is loaded asynchronously on attach
 * and again on a protocol change, and the subscription is kept in the holder's
 * CompositeDisposable. View calls are mostly guarded by hasListener. Sort-by-ping and
 * group-by-country are kept mutually exclusive, as are ping-server, min-clients and a fixed
 * default server.
 */
package settings;

import app.data.TaskHolder;
import app.repository.Repository;
import app.repository.ServerListMapper;

import base.BaseView;

import callback.ActivityHolder;

import com.valtavo.lib.App;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;

import handlers.ErrorHandler;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import prefs.AppFilter;

public final class SettingsPresenterImpl
extends TaskHolder<SettingsView>
implements SettingsPresenter {
    public Status accountStatus;
    public Server selectedServer;
    /**
     * Starts empty, and openServerSelector opens no dialog while the list is empty.
     */
    public List<Server> servers = new ArrayList<Server>();
    public final Repository serverRepository;
    public final AppFilter settings;

    public SettingsPresenterImpl(Repository repository, AppFilter appFilter) {
        super(9);
        this.serverRepository = repository;
        this.settings = appFilter;
    }

    public void loadServers() {
        CompositeDisposable disposables = (CompositeDisposable) this.extra;
        Flowable source = this.serverRepository.listServers();
        ArrayList list = new ArrayList<>();
        Objects.requireNonNull(source);
        // If the repository stream completes without emitting, the empty list is used instead, so
        // the chain yields either one list or an error.
        Single withFallback = source.first(list);
        ServerListMapper mapper = new ServerListMapper(this, 1);
        Single single = withFallback.map(mapper);
        ActivityHolder activityHolder = new ActivityHolder(this);
        ErrorHandler errorHandler = new ErrorHandler(this, 9);
        // Success goes to ActivityHolder and errors go to ErrorHandler, both built around this
        // presenter.
        Disposable observer = single.subscribe(activityHolder, errorHandler);
        disposables.add(observer);
    }

    @Override
    public void attach(BaseView view) {
        super.attach((SettingsView)view);
        Server server;
        // A repository status of 0 means a free account; any other value counts as pro.
        boolean value = this.serverRepository.getStatus() == 0;
        this.accountStatus = value ? Status.FREE : Status.PRO;
        this.selectedServer = server = this.settings.getDefaultServer();
        // With no stored default server, the name label keeps its layout text.
        if (server != null && this.hasListener()) {
            ((SettingsView)this.target).showServerName(this.selectedServer);
        }
        value = this.settings.sharedPreferences.getBoolean("key_start_vpn", false);
        if (this.hasListener()) {
            ((SettingsView)this.target).setConnectToStartup(value);
        }
        value = this.settings.isPingServer();
        if (this.hasListener()) {
            ((SettingsView)this.target).setPingServerSelected(value);
        }
        value = this.settings.isFindMinClients();
        if (this.hasListener()) {
            ((SettingsView)this.target).setMinClientsSelected(value);
        }
        value = this.settings.sharedPreferences.getBoolean("key_disconnect_notify", true);
        if (this.hasListener()) {
            ((SettingsView)this.target).setDisconnectNotify(value);
        }
        value = this.settings.isSortByPing();
        if (this.hasListener()) {
            ((SettingsView)this.target).setSortByPing(value);
        }
        value = this.settings.isGroupByCountry();
        if (this.hasListener()) {
            ((SettingsView)this.target).setGroupByCountry(value);
        }
        value = this.settings.isEng();
        if (this.hasListener()) {
            ((SettingsView)this.target).setEngEnabled(value);
        }
        value = this.settings.isDefaultMode();
        ((SettingsView)this.target).setOvpnSelected(value);
        // The server load starts only after all controls have been set.
        this.loadServers();
    }

    @Override
    public void openServerSelector() {
        if (this.hasListener() && !this.servers.isEmpty()) {
            ((SettingsView)this.target).showServerList(this.servers);
        }
    }

    @Override
    public void selectServer(Server server) {
        // Picking a fixed server turns off both automatic choices, in the store and in the view,
        // before the server is highlighted and named.
        this.settings.setDefaultServer(server);
        this.setPingServer(false);
        this.setFindMinClients(false);
        if (this.hasListener()) {
            ((SettingsView)this.target).highlightDefaultServer(true);
            ((SettingsView)this.target).showServerName(server);
        }
    }

    @Override
    public void setDisconnectNotify(boolean enabled) {
        this.settings.sharedPreferences.edit().putBoolean("key_disconnect_notify", enabled).apply();
    }

    @Override
    public void setEngLanguage(boolean enabled) {
        this.settings.sharedPreferences.edit().putBoolean("key_eng", enabled).apply();
    }

    @Override
    public void setFindMinClients(boolean enabled) {
        // Enabling an automatic mode dims the fixed default server; disabling it leaves the view
        // as it is.
        if (enabled && this.hasListener()) {
            ((SettingsView)this.target).highlightDefaultServer(false);
        }
        this.settings.sharedPreferences.edit().putBoolean("key_find_min_clients_server", enabled).apply();
    }

    @Override
    public void setGroupByCountry(boolean enabled) {
        this.settings.sharedPreferences.edit().putBoolean("key_group_by_coutry", enabled).apply();
        // Turning grouping on stores sort-by-ping as false and unchecks its box; the nested call
        // passes false, so it does not call back into this method.
        if (enabled) {
            this.setSortByPing(false);
            ((SettingsView)this.target).setSortByPing(false);
        }
    }

    @Override
    public void setOvpnProtocol(boolean enabled) {
        // The comparison must run before setTab, because afterwards isDefaultMode would already
        // equal the new value and the reload would never run.
        if (this.settings.isDefaultMode() != enabled) {
            // The reload reads the stored protocol, so the new one is stored first.
            this.settings.setTab(enabled ^ true ? 1 : 0);
            this.loadServers();
        }
        // OpenVPN (enabled true) is stored as tab 0 and Shadowsocks as tab 1; when the mode is
        // unchanged, only this write runs.
        this.settings.setTab(enabled ^ true ? 1 : 0);
    }

    @Override
    public void setPingServer(boolean enabled) {
        if (enabled && this.hasListener()) {
            ((SettingsView)this.target).highlightDefaultServer(false);
        }
        this.settings.sharedPreferences.edit().putBoolean("key_ping_server", enabled).apply();
    }

    @Override
    public void setSortByPing(boolean enabled) {
        this.settings.sharedPreferences.edit().putBoolean("key_sort_by_ping", enabled).apply();
        // Mirror of setGroupByCountry: enabling sort stores grouping as false and unchecks its
        // box.
        if (enabled) {
            this.setGroupByCountry(false);
            ((SettingsView)this.target).setGroupByCountry(false);
        }
    }

    @Override
    public void setStartVpn(boolean enabled) {
        this.settings.sharedPreferences.edit().putBoolean("key_start_vpn", enabled).apply();
        if (enabled) {
            // Enabling start-on-launch also clears App.skipAutoConnect; disabling it leaves the
            // flag untouched.
            App.skipAutoConnect = false;
        }
    }

}
