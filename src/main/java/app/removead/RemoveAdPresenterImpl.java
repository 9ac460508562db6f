/*
 * Presenter that, once attached, counts the repository's servers that pass
 * ServerEntryAdapter.MODE_3. The count goes to a DispatchingCallback built with this presenter and
 * 10, and errors go to FrameAdapter.MODE_0.
 */
package app.removead;

import base.BaseView;

import data.DispatchingCallback;
import app.data.FrameAdapter;
import app.data.ServerEntryAdapter;
import app.data.TaskHolder;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;

import app.repository.Repository;

public final class RemoveAdPresenterImpl extends TaskHolder<RemoveAdView> implements RemoveAdPresenter {

    public final Repository repository;

    public RemoveAdPresenterImpl(Repository repository) {
        super(9);
        this.repository = repository;
    }

    @Override
    public final void attach(BaseView view) {
        super.attach((RemoveAdView) view);
        // The base class's extra field is cast to the CompositeDisposable that collects this
        // presenter's subscriptions.
        CompositeDisposable disposables = (CompositeDisposable) this.extra;
        // listServers emits collections, and flatMapIterable with the identity function splits
        // each into its entries. The count below turns the filtered entries into a single number,
        // emitted when the source completes.
        Flowable servers = repository.listServers().flatMapIterable(Functions.identity());
        Predicate privateOnly = ServerEntryAdapter.MODE_3;
        Flowable filtered = servers.filter(privateOnly);
        Flowable counted = filtered.count().toFlowable();
        DispatchingCallback onNext = new DispatchingCallback(this, 10);
        Consumer onError = FrameAdapter.MODE_0;
        Action onComplete = Functions.EMPTY_ACTION;
        Disposable subscription = counted.subscribe(onNext, onError, onComplete);
        disposables.add(subscription);
    }

}
