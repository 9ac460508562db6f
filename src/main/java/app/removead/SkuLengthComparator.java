package app.removead;

import com.android.billingclient.api.d_2;

import java.util.Comparator;

public final class SkuLengthComparator implements Comparator<d_2> {

    public static final SkuLengthComparator INSTANCE = new SkuLengthComparator();

    /**
     * Lengths are never negative, so the subtraction cannot overflow. For example, lengths 8 and
     * 12 give 4, which puts the longer one first.
     */
    @Override
    public final int compare(d_2 o1, d_2 o2) {
        // SKU with more chars is first
        return o2.c.length() - o1.c.length();
    }
}
