package app.serverlist;

import com.valtavo.lib.App;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;

import app.base.BaseView;
import app.callbacks.IndexedCallback;
import app.data.ConsumerCallback;
import app.data.DialogCallback;
import app.data.TaskHolder;

import app.repository.Repository;

import app.rx.AsyncResult;
import app.rx.disposables.CompositeDisposable;
import app.rx.mapping.MappedAsyncResult;
import app.rx.observers.CallbackObserver;
import app.rx.support.Functions;

public final class ServerListPresenterImpl extends TaskHolder implements ServerListPresenter {
    public Status status;
    public final Repository settings;

    @Override
    public final void attachView(BaseView view) {
        super.attachView((ServerListView) view);
        CompositeDisposable disposable = (CompositeDisposable) this.disposables;
        AsyncResult serversObservable = this.settings.getServerStore().loadServers();

        IndexedCallback variable = new IndexedCallback(this, 8);

        Functions.EmptyAction scheduler = Functions.EMPTY_ACTION;
        AsyncResult mappedObservable = new MappedAsyncResult<>(serversObservable, variable);

        ConsumerCallback onNext = new ConsumerCallback(this, 11);

        DialogCallback onError = new DialogCallback(this, 9);

        CallbackObserver pipelinedOnNext = new CallbackObserver<>(onNext, onError, scheduler);

        mappedObservable.subscribe(pipelinedOnNext);

        disposable.add(pipelinedOnNext);

        this.status = this.settings.getProStatus() == 0 ? Status.FREE : Status.PRO;
    }

    @Override
    public final void onGetProClicked() {
        if (this.hasListener()) {
            ((ServerListView)this.target).launchBillingFlow();
        }
    }

    @Override
    public final void onServerSelected(Server server) {
        if (!this.hasListener()) {
            return;
        }
        if (this.status == Status.FREE && server.getStatus() != Status.FREE) {
            ((ServerListView)this.target).showProRequired(server);
        } else {
            App.selectedServer = server;
            App.serverSelected = true;
            ((ServerListView)this.target).showConnection(server.getIp());
        }
    }

    public ServerListPresenterImpl(Repository settings) {
        super(9);
        this.settings = settings;
    }
}
