package app.di;

import javax.inject.Provider;

/**
 * Mode 0: the JSON serializer (AppModule); mode 1: the API base URL (NetworkModule).
 */
public final class ServiceFactory implements Provider {
  public final Object module;
  public final int mode;

  public ServiceFactory(Object module, int mode) {
    this.module = module;
    this.mode = mode;
  }

  @Override
  public final Object get() {
    if (mode == 0) {
      return ((AppModule) module).provideGson();
    }
    return ((NetworkModule) module).createBaseUrl();
  }
}
