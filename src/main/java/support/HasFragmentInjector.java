/*
 * Supplies the Dagger injector for support-library fragments.
 */
package support;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

public interface HasFragmentInjector {
    AndroidInjector<Fragment> supportFragmentInjector();
}
