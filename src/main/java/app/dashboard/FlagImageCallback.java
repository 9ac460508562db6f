/*
 * Ignores both the success and the error of Picasso flag loads started by showSelectedServer.
 */
package app.dashboard;

import com.squareup.picasso.Callback;

public final class FlagImageCallback implements Callback {
    @Override
    public final void onError(Exception e) {
    }

    @Override
    public final void onSuccess() {
    }
}
