/*
 * Runnable that, when run, passes the controller's g member together with the two views captured
 * at construction to the static AlertController.b.
 */
package g;

import android.view.View;

import androidx.appcompat.app.AlertController;

public final class g_2
implements Runnable {
    public final AlertController h;
    public final View f;
    public final View g;

    public g_2(AlertController alertController, View view, View view2) {
        this.h = alertController;
        this.f = view;
        this.g = view2;
    }

    @Override
    public final void run() {
        AlertController.b(this.h.g, this.f, this.g);
    }
}
