package app.removead;

import base.BaseView;

import data.CountFunctions;
import data.DispatchingCallback;
import app.data.TaskHolder;

import disposables.DisposableSet;

import errors.ErrorHandlers;

import filters.ServerFilters;

import functions.Actions;

import observers.CallbackObserver;

import operators.FilterStream;
import operators.MapStream;

import reactive.Stream;

import app.repository.Repository;

import servers.ServerFunctions;

public final class RemoveAdPresenterImpl extends TaskHolder implements RemoveAdPresenter {

    public final Repository userManager;

    public RemoveAdPresenterImpl(Repository userManager) {
        super(9);
        this.userManager = userManager;
    }

    @Override
    public final void attachView(BaseView view) {
        // The cast means only a RemoveAdView can be attached; any other BaseView throws
        // ClassCastException.
        super.attachView((RemoveAdView) view);
        DisposableSet disposables = (DisposableSet) this.disposables;
        // Each server-list emission is converted, filtered with PRIVATE_ONLY and mapped with SIZE
        // before reaching the callback.
        Stream servers = userManager.getServerStore().getServers().map(ServerFunctions.CONVERT);
        ServerFilters privateOnly = ServerFilters.PRIVATE_ONLY;
        FilterStream filtered = new FilterStream<>(servers, privateOnly);
        CountFunctions size = CountFunctions.SIZE;
        Stream counted = new MapStream<>(filtered, size);
        DispatchingCallback onNext = new DispatchingCallback(this, 10);
        ErrorHandlers onError = ErrorHandlers.DEFAULT;
        Actions.DefaultAction onComplete = Actions.DEFAULT;
        CallbackObserver observer = new CallbackObserver<>(onNext, onError, onComplete);
        counted.subscribe(observer);
        // Kept in the disposable set so this subscription can be released together with the
        // others.
        disposables.add(observer);
    }

}
