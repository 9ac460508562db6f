package g;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Click listener for the navigation button that closes the start drawer when it is
 * visible and opens it otherwise.
 */
public final class b_2 implements View.OnClickListener {

    public final c_2 f;

    public b_2(c_2 toggle) {
        this.f = toggle;
    }

    @Override
    public final void onClick(View v) {
        // Clicks do nothing while toggle.e is false.
        c_2 toggle = this.f;
        if (toggle.e) {
            // 8388611 is Gravity.START
            final int drawerState = toggle.b.h(8388611);
            final DrawerLayout drawerLayout = toggle.b;
            final View drawerView = drawerLayout.e(8388611);

            final boolean drawerOpened = (drawerView != null && drawerLayout.q(drawerView));
            // b() runs only when the start drawer view exists, q() accepts it and the state is not
            // 2. Otherwise r() runs unless the state is 1, in which case nothing happens.
            if (drawerOpened && drawerState != 2) {
                toggle.b.b();
            } else if (drawerState != 1) {
                toggle.b.r();
            }
        }
    }
}
