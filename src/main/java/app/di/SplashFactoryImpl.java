package app.di;

import javax.inject.Provider;

/**
 * Each get() returns a new SplashActivityBuilder of the given component.
 */
public final class SplashFactoryImpl implements Provider {
  public final DaggerAppComponent component;

  public SplashFactoryImpl(DaggerAppComponent component) {
    this.component = component;
  }

  @Override
  public final Object get() {
    return component.new SplashActivityBuilder();
  }
}
