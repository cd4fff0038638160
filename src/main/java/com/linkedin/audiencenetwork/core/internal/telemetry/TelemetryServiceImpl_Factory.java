/*
 * Lets Dagger build TelemetryServiceImpl from six providers. Its get() resolves five of them and
 * passes those values, with the sixth still wrapped as a Provider, to newInstance, which calls the
 * constructor. create builds the factory from the same providers, and newInstance can be called
 * directly when the values are already at hand. No instance is kept, so each get() builds a new
 * service.
 */
package com.linkedin.audiencenetwork.core.internal.telemetry;

import com.linkedin.audiencenetwork.core.CoreService;
import com.linkedin.audiencenetwork.core.data.LanSdkDataProvider;
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler;
import com.linkedin.audiencenetwork.core.logging.Logger;
import com.linkedin.audiencenetwork.core.networking.NetworkService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

public final class TelemetryServiceImpl_Factory implements Factory<TelemetryServiceImpl> {
  private final Provider<Logger> loggerProvider;

  private final Provider<CoreService> coreServiceProvider;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<LiUncaughtExceptionHandler> liUncaughtExceptionHandlerProvider;

  private final Provider<CoroutineContext> ioCoroutineContextProvider;

  /**
   * Kept as a provider even after get(), because the service receives it unresolved; this factory
   * itself never obtains a LanSdkDataProvider.
   */
  private final Provider<LanSdkDataProvider> lanSdkDataProvider;

  public TelemetryServiceImpl_Factory(Provider<Logger> loggerProvider,
      Provider<CoreService> coreServiceProvider, Provider<NetworkService> networkServiceProvider,
      Provider<LiUncaughtExceptionHandler> liUncaughtExceptionHandlerProvider,
      Provider<CoroutineContext> ioCoroutineContextProvider,
      Provider<LanSdkDataProvider> lanSdkDataProvider) {
    this.loggerProvider = loggerProvider;
    this.coreServiceProvider = coreServiceProvider;
    this.networkServiceProvider = networkServiceProvider;
    this.liUncaughtExceptionHandlerProvider = liUncaughtExceptionHandlerProvider;
    this.ioCoroutineContextProvider = ioCoroutineContextProvider;
    this.lanSdkDataProvider = lanSdkDataProvider;
  }

  @Override
  public TelemetryServiceImpl get() {
    // Five providers are resolved in argument order on each call. lanSdkDataProvider is passed as
    // is, so this call never asks it for a value.
    return newInstance(loggerProvider.get(), coreServiceProvider.get(), networkServiceProvider.get(), liUncaughtExceptionHandlerProvider.get(), ioCoroutineContextProvider.get(), lanSdkDataProvider);
  }

  public static TelemetryServiceImpl_Factory create(Provider<Logger> loggerProvider,
      Provider<CoreService> coreServiceProvider, Provider<NetworkService> networkServiceProvider,
      Provider<LiUncaughtExceptionHandler> liUncaughtExceptionHandlerProvider,
      Provider<CoroutineContext> ioCoroutineContextProvider,
      Provider<LanSdkDataProvider> lanSdkDataProvider) {
    return new TelemetryServiceImpl_Factory(loggerProvider, coreServiceProvider, networkServiceProvider, liUncaughtExceptionHandlerProvider, ioCoroutineContextProvider, lanSdkDataProvider);
  }

  /**
   * Takes the data provider as a Provider rather than a value, matching the constructor, so
   * callers outside Dagger must wrap it themselves.
   */
  public static TelemetryServiceImpl newInstance(Logger logger, CoreService coreService,
      NetworkService networkService, LiUncaughtExceptionHandler liUncaughtExceptionHandler,
      CoroutineContext ioCoroutineContext, Provider<LanSdkDataProvider> lanSdkDataProvider) {
    return new TelemetryServiceImpl(logger, coreService, networkService, liUncaughtExceptionHandler, ioCoroutineContext, lanSdkDataProvider);
  }
}
