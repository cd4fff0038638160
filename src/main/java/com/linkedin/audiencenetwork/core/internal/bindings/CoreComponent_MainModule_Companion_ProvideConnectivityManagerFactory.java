/*
 * Supplies Android's ConnectivityManager by passing the application Context to
 * CoreComponent.MainModule.Companion.provideConnectivityManager. The Context provider is resolved
 * on every get(). The result goes through checkNotNullFromProvides, so a null return surfaces here
 * as a NullPointerException rather than at first use.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class CoreComponent_MainModule_Companion_ProvideConnectivityManagerFactory implements Factory<ConnectivityManager> {
  private final Provider<Context> appContextProvider;

  public CoreComponent_MainModule_Companion_ProvideConnectivityManagerFactory(
      Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ConnectivityManager get() {
    // The factory caches nothing, so whether repeated calls return the same ConnectivityManager is
    // decided by the module method, not here.
    return provideConnectivityManager(appContextProvider.get());
  }

  public static CoreComponent_MainModule_Companion_ProvideConnectivityManagerFactory create(
      Provider<Context> appContextProvider) {
    return new CoreComponent_MainModule_Companion_ProvideConnectivityManagerFactory(appContextProvider);
  }

  public static ConnectivityManager provideConnectivityManager(Context appContext) {
    return Preconditions.checkNotNullFromProvides(CoreComponent.MainModule.Companion.provideConnectivityManager(appContext));
  }
}
