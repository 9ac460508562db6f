/*
 * Provider whose get() returns a new RemoveAdFragmentBuilder bound to the given
 * NavigationActivityInjector, so each injection starts from an unseeded builder.
 */
package app.di;

import javax.inject.Provider;

public final class RemoveAdBuilderFactory implements Provider {
  public final DaggerAppComponent.NavigationActivityInjector injector;

  public RemoveAdBuilderFactory(DaggerAppComponent.NavigationActivityInjector injector) {
    this.injector = injector;
  }

  @Override
  public final Object get() {
    return injector.new RemoveAdFragmentBuilder();
  }
}
