/*
 * Supplies the HttpInterceptor returned by
 * CoreComponent.MainModule.Companion.provideAuthHttpInterceptor. get() resolves the Logger and the
 * IO CoroutineContext but forwards the AuthenticationService provider itself, so no
 * AuthenticationService is built when the interceptor is created. The module's result is
 * null-checked before it reaches callers.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import com.linkedin.audiencenetwork.core.auth.AuthenticationService;
import com.linkedin.audiencenetwork.core.logging.Logger;
import com.linkedin.audiencenetwork.core.networking.HttpInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class CoreComponent_MainModule_Companion_ProvideAuthHttpInterceptorFactory implements Factory<HttpInterceptor> {
  private final Provider<Logger> loggerProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  private final Provider<CoroutineContext> ioCoroutineContextProvider;

  public CoreComponent_MainModule_Companion_ProvideAuthHttpInterceptorFactory(
      Provider<Logger> loggerProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<CoroutineContext> ioCoroutineContextProvider) {
    this.loggerProvider = loggerProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.ioCoroutineContextProvider = ioCoroutineContextProvider;
  }

  @Override
  public HttpInterceptor get() {
    // authenticationServiceProvider is passed without get(). The interceptor receives the provider
    // and resolves the service only when it calls get() itself.
    return provideAuthHttpInterceptor(loggerProvider.get(), authenticationServiceProvider, ioCoroutineContextProvider.get());
  }

  public static CoreComponent_MainModule_Companion_ProvideAuthHttpInterceptorFactory create(
      Provider<Logger> loggerProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<CoroutineContext> ioCoroutineContextProvider) {
    return new CoreComponent_MainModule_Companion_ProvideAuthHttpInterceptorFactory(loggerProvider, authenticationServiceProvider, ioCoroutineContextProvider);
  }

  public static HttpInterceptor provideAuthHttpInterceptor(Logger logger,
      Provider<AuthenticationService> authenticationServiceProvider,
      CoroutineContext ioCoroutineContext) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // null interceptor fails here instead of at first use.
    return Preconditions.checkNotNullFromProvides(CoreComponent.MainModule.Companion.provideAuthHttpInterceptor(logger, authenticationServiceProvider, ioCoroutineContext));
  }
}
