/*
 * Picks one of two AppModule bindings by mode each time get() runs, and casts whatever the wrapped
 * provider yields to the type that binding takes.
 */
package app.di;

import android.app.Application;

import com.valtavo.lib.data.local.VpnDB;

import javax.inject.Provider;

/**
 * Mode 0: the application as the Context; mode 1: the server DAO of the database.
 */
public final class ActivityModuleFactory implements Provider {
  public final AppModule module;
  public final Provider provider;
  public final int mode;

  public ActivityModuleFactory(AppModule module, Provider provider, int mode) {
    this.module = module;
    this.provider = provider;
    this.mode = mode;
  }

  @Override
  public final Object get() {
    // Mode 0 needs an Application from provider; every other mode falls through to the DAO branch
    // and needs a VpnDB, or the cast throws.
    if (mode == 0) {
      return module.provideContext((Application) provider.get());
    }
    return module.provideServerDao((VpnDB) provider.get());
  }
}
