/*
 * Dependency provider whose caseId picks what get returns. Case 0 builds a new FilterPresenterImpl
 * on each call from the repository the inner provider yields. Any other value returns the inner
 * provider's NavigationActivity.
 */
package app.filter;

import com.valtavo.lib.feature.naviagation.NavigationActivity;

import java.util.Objects;

import app.repository.Repository;
import javax.inject.Provider;

public final class ProvidesFactory implements Provider {
    public final int caseId;
    public final Object module;
    public final Provider provider;
    public ProvidesFactory(Object module, Provider provider,
            int caseId) {
        this.caseId = caseId;
        this.module = module;
        this.provider = provider;
    }
    @Override
    public final Object get() {
        switch(caseId) {
            case 0: return new FilterPresenterImpl(
                        (Repository) provider.get());
            default: {
                final NavigationActivity activity =
                        (NavigationActivity) provider.get();
                // A null activity throws a NullPointerException with this message instead of
                // reaching a caller that expects a value.
                Objects.requireNonNull(activity,
                        "Cannot return null from a non-@Nullable @Provides method");
                return activity;
            }
        }
    }
}
