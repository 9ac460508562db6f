/*
 * Provider whose get() returns a new ServerListFragmentBuilder bound to the given
 * NavigationActivityInjector, so each injection starts from an unseeded builder.
 */
package app.di;

import javax.inject.Provider;

public final class ServerListBuilderFactory implements Provider {
  public final DaggerAppComponent.NavigationActivityInjector injector;

  public ServerListBuilderFactory(DaggerAppComponent.NavigationActivityInjector injector) {
    this.injector = injector;
  }

  @Override
  public final Object get() {
    return injector.new ServerListFragmentBuilder();
  }
}
