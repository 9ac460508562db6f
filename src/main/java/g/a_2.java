package g;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

public abstract class a_2 {

    public interface b_2 {

        void a();
    }

    @Deprecated
    public abstract static class c_2 {

        public abstract void a();

    }

    /**
     * Layout parameters that carry a gravity value.
     */
    public static class a_3 extends ViewGroup.MarginLayoutParams {

        /**
         * The gravity to apply with the View to which these layout parameters
         * are associated.
         */
        public int a = 0;

        /**
         * Both dimensions are -2, the WRAP_CONTENT value.
         */
        public a_3() {
            super(-2, -2);
            // Gravity.START | Gravity.CENTER_VERTICAL
            this.a = 8388627;
        }

        /**
         * Copies the margins and the gravity from the source.
         */
        public a_3(final a_3 source) {
            super(source);
            this.a = source.a;
        }

        /**
         * Plain layout params carry no gravity, so a stays 0.
         */
        public a_3(final ViewGroup.LayoutParams lp) {
            super(lp);
        }

        public a_3(final Context c, final AttributeSet attrs) {
            super(c, attrs);

            // Gravity is read from index 0 of the styled attributes and defaults to 0. The array
            // is recycled once read.
            final TypedArray array = c.obtainStyledAttributes(attrs, i6.g_2.j);
            this.a = array.getInt(0, 0);
            array.recycle();
        }
    }

}
