/*
 * View contract for the subscription screen, adding a private server count setter.
 */
package app.removead;

import base.BaseView;

public interface RemoveAdView extends BaseView {

    void setPrivateServersCount(Integer count);
}
