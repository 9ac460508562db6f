/*
 * Drawer listener that drives an indicator object from drawer slide progress and switches the
 * navigation content description between open and close strings. The constructor picks a host
 * adapter: a toolbar wrapper when a toolbar is given, the activity's own adapter when it
 * implements b_2, and otherwise a wrapper over the activity's action bar. Slide and settle
 * callbacks all funnel into e(), which updates the indicator's fields and redraws it.
 */
package g;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import vpn.israel.R;

/**
 * Drawer listener that keeps a drawer indicator and the navigation content description
 * in step with a {@link DrawerLayout}.
 */
public class c_2 implements DrawerLayout.d_2 {

    /**
     * When false, sliding keeps the indicator at 0 whatever the offset.
     */
    public boolean d = true;
    /**
     * Gates content description updates and, through the toolbar click listener, whether clicks
     * toggle the drawer.
     */
    public boolean e = true;
    public boolean h = false;

    /**
     * Host adapter chosen in the constructor; every icon and description change goes through it.
     */
    public final a_2 a;
    public final DrawerLayout b;

    /**
     * String resource announced while the drawer is closed, naming the action a click would take.
     */
    public final int f;
    public final int g_3;

    /**
     * Built from the host adapter's context.
     */
    public i.d_2 c;

    public c_2(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        if (toolbar != null) {
            a = new d_2(toolbar);
            toolbar.setNavigationOnClickListener(new g.b_2(this));
        } else if (activity instanceof b_2) {
            a = ((b_2) activity).z();
        } else {
            a = new c_3(activity);
        }
        this.b = drawerLayout;
        f = R.string.navigation_drawer_open;
        g_3 = R.string.navigation_drawer_close;
        c = new i.d_2(a.e());
        a.c();
    }

    /**
     * The flag i changes only at the exact ends 1 and 0, so 0.5 updates j alone and keeps i's
     * previous value; invalidateSelf runs only when a field changes.
     */
    public final void e(float progress) {
        if (progress == 1.0F) {
            if (!c.i) {
                c.i = true;
                c.invalidateSelf();
            }
        } else if (progress == 0.0F) {
            if (c.i) {
                c.i = false;
                c.invalidateSelf();
            }
        }
        if (c.j != progress) {
            c.j = progress;
            c.invalidateSelf();
        }
    }

    /**
     * Called when the drawer has settled in a completely open state.
     */
    @Override
    public void a() {
        e(1.0F);
        if (e) {
            // Once open, the description becomes the close string, because closing is what the
            // next click does.
            a.d(g_3);
        }
    }

    @Override
    public final void b() {
    }

    /**
     * Called when the drawer's position changes.
     * @param slideOffset The new offset of the drawer within its range, from 0-1
     */
    @Override
    public final void c(float slideOffset) {
        if (d) {
            // Offsets are clamped to 0..1 first: 1.2 becomes 1.0 and -0.1 becomes 0.0.
            e(Math.min(1.0F, Math.max(0.0F, slideOffset)));
        } else {
            e(0.0F);
        }
    }

    /**
     * Called when the drawer has settled in a completely closed state.
     */
    @Override
    public void d() {
        // A settled close forces progress to exactly 0, which also clears the flag i.
        e(0.0F);
        if (e) {
            a.d(f);
        }
    }

    /**
     * {@link a_2} backed by a {@link Toolbar}.
     */
    public static final class d_2 implements a_2 {
        public final Toolbar a;
        public final Drawable b;
        public final CharSequence c;

        /**
         * The original icon and description are captured here so they can be restored later.
         */
        public d_2(Toolbar toolbar) {
            this.a = toolbar;
            b = toolbar.getNavigationIcon();
            c = toolbar.getNavigationContentDescription();
        }

        @Override
        public final void a(Drawable drawable, int contentDescRes) {
            a.setNavigationIcon(drawable);
            // Zero restores the description captured at construction instead of setting a resource
            // id.
            if (contentDescRes == 0) {
                a.setNavigationContentDescription(c);
            } else {
                a.setNavigationContentDescription(contentDescRes);
            }
        }

        @Override
        public final boolean b() {
            return true;
        }

        @Override
        public final Drawable c() {
            // Returns the icon captured at construction, not whatever the toolbar shows now.
            return b;
        }

        @Override
        public final void d(int contentDescRes) {
            if (contentDescRes == 0) {
                a.setNavigationContentDescription(c);
            } else {
                a.setNavigationContentDescription(contentDescRes);
            }
        }

        @Override
        public final Context e() {
            return a.getContext();
        }
    }

    /**
     * {@link c_2.a_2} backed by the {@link ActionBar} of an {@link Activity}.
     */
    public static final class c_3 implements c_2.a_2 {
        public final Activity a;

        public c_3(Activity activity) {
            this.a = activity;
        }

        @Override
        public final Drawable c() {
            final ActionBar actionBar = a.getActionBar();
            // Without an action bar, the activity itself supplies the styled attributes.
            final Context actionBarContext = (actionBar != null) ? actionBar.getThemedContext() : a;
            final TypedArray array = actionBarContext.obtainStyledAttributes(null, new int[]{android.R.attr.homeAsUpIndicator}, android.R.attr.actionBarStyle, 0);

            final Drawable result = array.getDrawable(0);
            // The drawable is read before recycling, since the array must not be used after
            // recycle.
            array.recycle();
            return result;
        }

        @Override
        public final void a(Drawable drawable, int contentDescRes) {
            final ActionBar actionBar = a.getActionBar();
            // With no action bar, the call does nothing.
            if (actionBar != null) {
                a_2.b(actionBar, drawable);
                a_2.a(actionBar, contentDescRes);
            }
        }

        @Override
        public final boolean b() {
            final ActionBar actionBar = a.getActionBar();
            // True only when an action bar exists and its display options include home-as-up.
            return actionBar != null && ((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        }

        @Override
        public final void d(int contentDescRes) {
            final ActionBar actionBar = a.getActionBar();
            if (actionBar != null) {
                a_2.a(actionBar, contentDescRes);
            }
        }

        @Override
        public final Context e() {
            final ActionBar actionBar = a.getActionBar();
            if (actionBar != null) {
                return actionBar.getThemedContext();
            }
            return a;
        }

        public static final class a_2 {
            public static void a(ActionBar bar, int contentDescRes) {
                bar.setHomeActionContentDescription(contentDescRes);
            }

            public static void b(ActionBar bar, Drawable drawable) {
                bar.setHomeAsUpIndicator(drawable);
            }
        }
    }

    /**
     * Host abstraction over a toolbar or an action bar, supplying the indicator icon, content
     * description and themed context.
     */
    public interface a_2 {
        void a(Drawable upDrawable, int contentDescRes);

        boolean b();

        Drawable c();

        void d(int contentDescRes);

        Context e();
    }

    /**
     * Lets an activity supply its own host adapter; the constructor uses it only when no toolbar
     * is given.
     */
    public interface b_2 {
        a_2 z();
    }

}
