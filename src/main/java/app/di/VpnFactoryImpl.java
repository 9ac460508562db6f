package app.di;

import javax.inject.Provider;

/**
 * Each get() returns a new VpnServiceBuilder of the given component.
 */
public final class VpnFactoryImpl implements Provider {
  public final DaggerAppComponent component;

  public VpnFactoryImpl(DaggerAppComponent component) {
    this.component = component;
  }

  @Override
  public final Object get() {
    return component.new VpnServiceBuilder();
  }
}
