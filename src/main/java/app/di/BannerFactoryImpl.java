package app.di;

import javax.inject.Provider;

/**
 * Each get() returns a new BannerActivityBuilder of the given component.
 */
public final class BannerFactoryImpl implements Provider {
  public final DaggerAppComponent component;

  public BannerFactoryImpl(DaggerAppComponent component) {
    this.component = component;
  }

  @Override
  public final Object get() {
    return component.new BannerActivityBuilder();
  }
}
