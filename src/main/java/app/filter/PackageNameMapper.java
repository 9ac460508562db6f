/*
 * Stream mapping step that turns an ApplicationInfo into its package name; one shared instance
 * serves every call.
 */
package app.filter;

import android.content.pm.ApplicationInfo;

import java.util.function.Function;

public final class PackageNameMapper implements Function {
    public static final PackageNameMapper INSTANCE = new PackageNameMapper();
    @Override
    public final Object apply(Object o) {
        return ((ApplicationInfo) o).packageName;
    }
}
