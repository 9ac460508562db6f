/*
 * Predicate for removeIf that is true when an app's package name equals the stored one. test
 * throws if the app's package name is null.
 */
package app.filter;

import android.content.pm.ApplicationInfo;

import java.util.function.Predicate;

public final class PackageNameMatcher implements Predicate<ApplicationInfo> {
    public final String packageName;
    public PackageNameMatcher(String packageName) {
        this.packageName = packageName;
    }
    @Override
    public final boolean test(ApplicationInfo info) {
        return info.packageName.equals(packageName);
    }
}
