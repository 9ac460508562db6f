/*
 * Presenter that, on attach, subscribes to the repository's server list and records whether the
 * user is free or pro. The subscription goes into the CompositeDisposable held in extra. Taps
 * arrive through onServerSelected, which either asks the view for the pro dialog or stores the
 * server in App's static fields and opens the connection screen; onGetProClicked forwards to the
 * view's billing flow.
 */
package app.serverlist;

import com.valtavo.lib.App;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;

import base.BaseView;
import app.callbacks.IndexedCallback;
import app.data.ConsumerCallback;
import app.data.ServerListCallback;
import app.data.TaskHolder;

import app.repository.Repository;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.internal.functions.Functions;

public final class ServerListPresenterImpl extends TaskHolder<ServerListView> implements ServerListPresenter {
    public Status status;
    public final Repository repository;

    @Override
    public final void attach(BaseView view) {
        super.attach((ServerListView) view);
        CompositeDisposable disposable = (CompositeDisposable) this.extra;
        // Each emitted value is mapped by an IndexedCallback, then passed to a ConsumerCallback;
        // errors go to a ServerListCallback and completion does nothing.
        Flowable serversObservable = this.repository.listServers();

        IndexedCallback mapper = new IndexedCallback(this, 8);

        Action onComplete = Functions.EMPTY_ACTION;
        Flowable mappedObservable = serversObservable.map(mapper);

        ConsumerCallback onNext = new ConsumerCallback(this, 11);

        ServerListCallback onError = new ServerListCallback(this, 9);

        Disposable subscription = mappedObservable.subscribe(onNext, onError, onComplete);

        disposable.add(subscription);

        // Repository status 0 means free; any other value is treated as pro.
        this.status = this.repository.getStatus() == 0 ? Status.FREE : Status.PRO;
    }

    @Override
    public final void onGetProClicked() {
        // Nothing happens while no view is attached.
        if (this.hasListener()) {
            ((ServerListView)this.target).launchBillingFlow();
        }
    }

    @Override
    public final void onServerSelected(Server server) {
        if (!this.hasListener()) {
            return;
        }
        // Only free users are blocked, and only from servers whose status is not FREE; every other
        // case connects.
        if (this.status == Status.FREE && server.getStatus() != Status.FREE) {
            ((ServerListView)this.target).showProRequired(server);
        } else {
            App.selectedServer = server;
            App.serverSelected = true;
            ((ServerListView)this.target).showConnection(server.getIp());
        }
    }

    public ServerListPresenterImpl(Repository repository) {
        super(9);
        this.repository = repository;
    }
}
