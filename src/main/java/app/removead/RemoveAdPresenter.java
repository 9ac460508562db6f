/*
 * Presenter contract for the subscription screen, typed to RemoveAdView.
 */
package app.removead;

import base.BasePresenter;

public interface RemoveAdPresenter extends BasePresenter<RemoveAdView> {
}
