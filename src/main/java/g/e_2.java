/*
 * Runnable that, when run, passes the controller's u member together with the two views captured
 * at construction to the static AlertController.b.
 */
package g;

import android.view.View;

import androidx.appcompat.app.AlertController;

public final class e_2 implements Runnable {
    public final AlertController h;
    public final View f;
    public final View g;

    @Override
    public final void run() {
        AlertController.b(h.u, f, g);
    }

    public e_2(AlertController alertController, View firstView, View secondView) {
        this.h = alertController;
        this.f = firstView;
        this.g = secondView;
    }
}
