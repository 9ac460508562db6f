package app.di;

import javax.inject.Provider;

/**
 * The server checker that pings servers for the connection screen.
 */
public final class DataFactory implements Provider {
  public final AppModule module;

  public DataFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return module.provideServerChecker();
  }
}
