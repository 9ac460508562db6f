package base;

/**
 * Root of the screens' presenter contracts, typed to the view the screen attaches.
 */
public interface BasePresenter<V extends BaseView> {
    /**
     * Keeps the view and starts the presenter's subscriptions.
     */
    void attach(BaseView view);

    /**
     * Drops the view and disposes what attach started.
     */
    void detach();
}
