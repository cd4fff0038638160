/*
 * Builds LanSdkDataProviderImpl from three Strings and an AuthenticationService. get() resolves
 * all four providers at once and forwards them to newInstance, which constructs a new object on
 * each call. The three String parameters share a type, so their order must match across the
 * constructor, create, newInstance and LanSdkDataProviderImpl's constructor: client app id, then
 * client version, then SDK version.
 */
package com.linkedin.audiencenetwork.core.internal.auth;

import com.linkedin.audiencenetwork.core.auth.AuthenticationService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class LanSdkDataProviderImpl_Factory implements Factory<LanSdkDataProviderImpl> {
  private final Provider<String> clientAppIdProvider;

  private final Provider<String> clientVersionProvider;

  private final Provider<String> lanSdkVersionProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  public LanSdkDataProviderImpl_Factory(Provider<String> clientAppIdProvider,
      Provider<String> clientVersionProvider, Provider<String> lanSdkVersionProvider,
      Provider<AuthenticationService> authenticationServiceProvider) {
    this.clientAppIdProvider = clientAppIdProvider;
    this.clientVersionProvider = clientVersionProvider;
    this.lanSdkVersionProvider = lanSdkVersionProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
  }

  @Override
  public LanSdkDataProviderImpl get() {
    // authenticationServiceProvider.get() runs here, so an AuthenticationService must be
    // obtainable at this point. AuthenticationServiceImpl_Factory avoids needing this object in
    // return by passing its LanSdkDataProvider provider through unresolved.
    return newInstance(clientAppIdProvider.get(), clientVersionProvider.get(), lanSdkVersionProvider.get(), authenticationServiceProvider.get());
  }

  public static LanSdkDataProviderImpl_Factory create(Provider<String> clientAppIdProvider,
      Provider<String> clientVersionProvider, Provider<String> lanSdkVersionProvider,
      Provider<AuthenticationService> authenticationServiceProvider) {
    return new LanSdkDataProviderImpl_Factory(clientAppIdProvider, clientVersionProvider, lanSdkVersionProvider, authenticationServiceProvider);
  }

  public static LanSdkDataProviderImpl newInstance(String clientAppId, String clientVersion,
      String lanSdkVersion, AuthenticationService authenticationService) {
    return new LanSdkDataProviderImpl(clientAppId, clientVersion, lanSdkVersion, authenticationService);
  }
}
