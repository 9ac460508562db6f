package sorting;

import com.valtavo.lib.data.pojo.Country;

import java.util.Comparator;

/**
 * Orders the grouped server list by country name, ignoring case.
 */
public final class Comparators {
    public static final Comparator<Country> COUNTRIES = (a, b) -> a.getName().compareToIgnoreCase(b.getName());
}
