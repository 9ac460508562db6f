/*
 * Provider whose get() returns a new NavigationChildBuilder created as an inner instance of the
 * NavigationActivityInjector passed to its constructor.
 */
package app.di;

import javax.inject.Provider;

public final class NavigationChildBuilderFactory implements Provider {
  public final DaggerAppComponent.NavigationActivityInjector injector;

  public NavigationChildBuilderFactory(DaggerAppComponent.NavigationActivityInjector injector) {
    this.injector = injector;
  }

  @Override
  public final Object get() {
    return injector.new NavigationChildBuilder();
  }
}
