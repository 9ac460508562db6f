package app.di;

import javax.inject.Provider;

/**
 * Each get() returns a new NavigationActivityBuilder of the given component.
 */
public final class NavigationFactoryImpl implements Provider {
  public final DaggerAppComponent component;

  public NavigationFactoryImpl(DaggerAppComponent component) {
    this.component = component;
  }

  @Override
  public final Object get() {
    return component.new NavigationActivityBuilder();
  }
}
