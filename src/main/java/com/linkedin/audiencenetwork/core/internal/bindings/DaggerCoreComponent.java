/*
 * Assembles the core dependency graph for one set of client settings. factory() returns a Factory
 * whose create checks each object argument for null and then builds a CoreComponentImpl. The
 * constructor stores the raw values, then initialize wires a provider for each binding and wraps
 * the shared ones in DoubleCheck so they are built once, on first use. Accessor methods then
 * return a stored value directly, read a cached provider, or call a module method afresh on each
 * call. A cycle between the authentication service and the data provider it feeds is closed with a
 * DelegateFactory.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.PowerManager;

import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.linkedin.audiencenetwork.core.CapabilitiesHelper;
import com.linkedin.audiencenetwork.core.Clock;
import com.linkedin.audiencenetwork.core.CoreService;
import com.linkedin.audiencenetwork.core.auth.AuthenticationService;
import com.linkedin.audiencenetwork.core.data.LanSdkDataProvider;
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler;
import com.linkedin.audiencenetwork.core.internal.CapabilitiesHelperImpl;
import com.linkedin.audiencenetwork.core.internal.CapabilitiesHelperImpl_Factory;
import com.linkedin.audiencenetwork.core.internal.ClockImpl_Factory;
import com.linkedin.audiencenetwork.core.internal.CoreServiceImpl;
import com.linkedin.audiencenetwork.core.internal.CoreServiceImpl_Factory;
import com.linkedin.audiencenetwork.core.internal.auth.AccessTokenBuilder;
import com.linkedin.audiencenetwork.core.internal.auth.AccessTokenBuilder_Factory;
import com.linkedin.audiencenetwork.core.internal.auth.AuthenticationServiceImpl;
import com.linkedin.audiencenetwork.core.internal.auth.AuthenticationServiceImpl_Factory;
import com.linkedin.audiencenetwork.core.internal.auth.LanSdkDataProviderImpl;
import com.linkedin.audiencenetwork.core.internal.auth.LanSdkDataProviderImpl_Factory;
import com.linkedin.audiencenetwork.core.internal.exceptionhandler.LiUncaughtExceptionHandlerImpl;
import com.linkedin.audiencenetwork.core.internal.exceptionhandler.LiUncaughtExceptionHandlerImpl_Factory;
import com.linkedin.audiencenetwork.core.internal.telemetry.TelemetryServiceImpl;
import com.linkedin.audiencenetwork.core.internal.telemetry.TelemetryServiceImpl_Factory;
import com.linkedin.audiencenetwork.core.internal.tracking.TrackingServiceImpl;
import com.linkedin.audiencenetwork.core.internal.tracking.TrackingServiceImpl_Factory;
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel;
import com.linkedin.audiencenetwork.core.logging.Logger;
import com.linkedin.audiencenetwork.core.networking.HttpInterceptor;
import com.linkedin.audiencenetwork.core.networking.NetworkService;
import com.linkedin.audiencenetwork.core.persistence.KeyValueStore;
import com.linkedin.audiencenetwork.core.telemetry.TelemetryService;
import com.linkedin.audiencenetwork.core.tracking.TrackingService;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Calendar;
import java.util.concurrent.locks.ReentrantLock;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.Semaphore;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerCoreComponent {
  private DaggerCoreComponent() {
  }

  // Each call yields a new Factory, and each create on it builds a separate component with its own
  // DoubleCheck providers, so this code shares no cached binding between two components.
  public static CoreComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements CoreComponent.Factory {
    @Override
    public CoreComponent create(Context appContext, String clientVersion, String clientApiKey,
        NetworkService networkServiceImpl, CoroutineContext defaultCoroutineContext,
        CoroutineContext mainCoroutineContext, CoroutineContext ioCoroutineContext,
        LogcatLoggingLevel logcatLoggingLevel, boolean handleSdkCrashesGracefully, Gson gson,
        String prefixTag) {
      // A null argument makes create throw a NullPointerException before any component or provider
      // is built.
      Preconditions.checkNotNull(appContext);
      Preconditions.checkNotNull(clientVersion);
      Preconditions.checkNotNull(clientApiKey);
      Preconditions.checkNotNull(networkServiceImpl);
      Preconditions.checkNotNull(defaultCoroutineContext);
      Preconditions.checkNotNull(mainCoroutineContext);
      Preconditions.checkNotNull(ioCoroutineContext);
      Preconditions.checkNotNull(logcatLoggingLevel);
      Preconditions.checkNotNull(handleSdkCrashesGracefully);
      Preconditions.checkNotNull(gson);
      Preconditions.checkNotNull(prefixTag);
      return new CoreComponentImpl(appContext, clientVersion, clientApiKey, networkServiceImpl, defaultCoroutineContext, mainCoroutineContext, ioCoroutineContext, logcatLoggingLevel, handleSdkCrashesGracefully, gson, prefixTag);
    }
  }

  // Keeps the construction arguments as fields for the accessors that return them directly, plus
  // provider fields for everything else; the providers are assigned only in initialize, so the
  // constructor must finish before any accessor is used.
  private static final class CoreComponentImpl implements CoreComponent {
    private final CoreComponentImpl coreComponentImpl = this;

    private final Context appContext;

    private final String clientVersion;

    private final String clientApiKey;

    private final CoroutineContext defaultCoroutineContext;

    private final CoroutineContext mainCoroutineContext;

    private final CoroutineContext ioCoroutineContext;

    private final LogcatLoggingLevel logcatLoggingLevel;

    /**
     * Boxed copy of the primitive flag passed to create, so it is never null;
     * handleSdkCrashesGracefully() unboxes it.
     */
    private final Boolean handleSdkCrashesGracefully;

    private final Gson gson;

    private final NetworkService networkServiceImpl;

    private final String prefixTag;

    /**
     * Provider fields are not final because initialize assigns them rather than the constructor
     * body; each later factory keeps the field value it sees at the moment it is created.
     */
    private Provider<Context> appContextProvider;

    private Provider<LogcatLoggingLevel> logcatLoggingLevelProvider;

    private Provider<String> prefixTagProvider;

    private Provider<CoroutineContext> ioCoroutineContextProvider;

    private Provider<Logger> provideCoreLogcatLoggerProvider;

    private Provider<CoroutineContext> defaultCoroutineContextProvider;

    private Provider<CoroutineContext> mainCoroutineContextProvider;

    private Provider<ConnectivityManager> provideConnectivityManagerProvider;

    private Provider<Boolean> handleSdkCrashesGracefullyProvider;

    private Provider<LiUncaughtExceptionHandlerImpl> liUncaughtExceptionHandlerImplProvider;

    private Provider<CapabilitiesHelperImpl> capabilitiesHelperImplProvider;

    private Provider<CapabilitiesHelper> bindCapabilitiesHelperProvider;

    private Provider<CoreServiceImpl> coreServiceImplProvider;

    private Provider<CoreService> bindCoreServiceProvider;

    private Provider<Gson> gsonProvider;

    private Provider<KeyValueStore> provideCoreKeyValueStoreImplProvider;

    private Provider<String> clientApiKeyProvider;

    private Provider<NetworkService> networkServiceImplProvider;

    private Provider<Clock> bindClockProvider;

    private Provider<AccessTokenBuilder> accessTokenBuilderProvider;

    private Provider<String> provideClientApplicationIdProvider;

    private Provider<String> clientVersionProvider;

    private Provider<LanSdkDataProviderImpl> lanSdkDataProviderImplProvider;

    private Provider<TelemetryServiceImpl> telemetryServiceImplProvider;

    private Provider<AuthenticationServiceImpl> authenticationServiceImplProvider;

    private Provider<TrackingServiceImpl> trackingServiceImplProvider;

    private Provider<WorkManager> provideWorkManagerProvider;

    private Provider<HttpInterceptor> provideAuthHttpInterceptorProvider;

    private CoreComponentImpl(Context appContext, String clientVersion, String clientApiKey,
        NetworkService networkServiceImpl, CoroutineContext defaultCoroutineContext,
        CoroutineContext mainCoroutineContext, CoroutineContext ioCoroutineContext,
        LogcatLoggingLevel logcatLoggingLevel, Boolean handleSdkCrashesGracefully, Gson gson,
        String prefixTag) {
      this.appContext = appContext;
      this.clientVersion = clientVersion;
      this.clientApiKey = clientApiKey;
      this.defaultCoroutineContext = defaultCoroutineContext;
      this.mainCoroutineContext = mainCoroutineContext;
      this.ioCoroutineContext = ioCoroutineContext;
      this.logcatLoggingLevel = logcatLoggingLevel;
      this.handleSdkCrashesGracefully = handleSdkCrashesGracefully;
      this.gson = gson;
      this.networkServiceImpl = networkServiceImpl;
      this.prefixTag = prefixTag;
      // initialize runs after the value fields are set and takes the same arguments as parameters
      // instead of reading the fields.
      initialize(appContext, clientVersion, clientApiKey, networkServiceImpl, defaultCoroutineContext, mainCoroutineContext, ioCoroutineContext, logcatLoggingLevel, handleSdkCrashesGracefully, gson, prefixTag);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Context appContext, final String clientVersion,
        final String clientApiKey, final NetworkService networkServiceImpl,
        final CoroutineContext defaultCoroutineContext, final CoroutineContext mainCoroutineContext,
        final CoroutineContext ioCoroutineContext, final LogcatLoggingLevel logcatLoggingLevel,
        final Boolean handleSdkCrashesGracefully, final Gson gson, final String prefixTag) {
      // Each construction argument is wrapped in InstanceFactory so it can go to factories that
      // expect providers, and its get returns that same object every time. Assignments must stay
      // in dependency order: a create call captures the provider fields as they are now, so moving
      // a line above the one that assigns its inputs would give a factory a null provider.
      this.appContextProvider = InstanceFactory.create(appContext);
      this.logcatLoggingLevelProvider = InstanceFactory.create(logcatLoggingLevel);
      this.prefixTagProvider = InstanceFactory.create(prefixTag);
      this.ioCoroutineContextProvider = InstanceFactory.create(ioCoroutineContext);
      // The logger is cached with DoubleCheck, so each service below that takes
      // provideCoreLogcatLoggerProvider gets one shared logger, built on the first get from the
      // context, level, tag and IO context.
      this.provideCoreLogcatLoggerProvider = DoubleCheck.provider(CoreComponent_MainModule_Companion_ProvideCoreLogcatLoggerFactory.create(appContextProvider, logcatLoggingLevelProvider, prefixTagProvider, ioCoroutineContextProvider));
      this.defaultCoroutineContextProvider = InstanceFactory.create(defaultCoroutineContext);
      this.mainCoroutineContextProvider = InstanceFactory.create(mainCoroutineContext);
      // This provider has no DoubleCheck, so each get asks the module again; connectivityManager()
      // skips this provider and calls the module method directly.
      this.provideConnectivityManagerProvider = CoreComponent_MainModule_Companion_ProvideConnectivityManagerFactory.create(appContextProvider);
      this.handleSdkCrashesGracefullyProvider = InstanceFactory.create(handleSdkCrashesGracefully);
      this.liUncaughtExceptionHandlerImplProvider = DoubleCheck.provider(LiUncaughtExceptionHandlerImpl_Factory.create(appContextProvider, provideCoreLogcatLoggerProvider, handleSdkCrashesGracefullyProvider));
      // The cast to raw Provider lets a provider of the implementation type be passed where the
      // factory declares a different type argument; Java generics are invariant, so the typed
      // field would not fit without it.
      this.capabilitiesHelperImplProvider = CapabilitiesHelperImpl_Factory.create(appContextProvider, (Provider) liUncaughtExceptionHandlerImplProvider);
      // capabilitiesHelperImplProvider is unscoped, so sharing comes only from this DoubleCheck
      // wrapper; the core service factory and capabilitiesHelper() both use the wrapped provider
      // and therefore see one instance.
      this.bindCapabilitiesHelperProvider = DoubleCheck.provider((Provider) capabilitiesHelperImplProvider);
      // ProvideMutexFactory.create() is passed without DoubleCheck, so this component adds no
      // caching to it; the core service, the key-value store and the authentication service each
      // receive the mutex through their own create() call.
      this.coreServiceImplProvider = CoreServiceImpl_Factory.create(appContextProvider, provideCoreLogcatLoggerProvider, defaultCoroutineContextProvider, ioCoroutineContextProvider, mainCoroutineContextProvider, CoreComponent_MainModule_Companion_ProvideMutexFactory.create(), provideConnectivityManagerProvider, bindCapabilitiesHelperProvider);
      // Same bind pattern as the capabilities helper: the impl factory is unscoped, and this
      // wrapper makes coreService() return one cached instance.
      this.bindCoreServiceProvider = DoubleCheck.provider((Provider) coreServiceImplProvider);
      this.gsonProvider = InstanceFactory.create(gson);
      this.provideCoreKeyValueStoreImplProvider = DoubleCheck.provider(CoreComponent_MainModule_Companion_ProvideCoreKeyValueStoreImplFactory.create(appContextProvider, provideCoreLogcatLoggerProvider, ioCoroutineContextProvider, (Provider) liUncaughtExceptionHandlerImplProvider, CoreComponent_MainModule_Companion_ProvideMutexFactory.create(), gsonProvider));
      this.clientApiKeyProvider = InstanceFactory.create(clientApiKey);
      this.networkServiceImplProvider = InstanceFactory.create(networkServiceImpl);
      this.bindClockProvider = DoubleCheck.provider((Provider) ClockImpl_Factory.create());
      this.accessTokenBuilderProvider = DoubleCheck.provider((Provider) AccessTokenBuilder_Factory.create(provideCoreLogcatLoggerProvider, bindClockProvider));
      this.provideClientApplicationIdProvider = CoreComponent_MainModule_Companion_ProvideClientApplicationIdFactory.create(appContextProvider);
      this.clientVersionProvider = InstanceFactory.create(clientVersion);
      // The authentication service and the data provider depend on each other, directly and
      // through telemetry, so an empty DelegateFactory stands in for the authentication provider.
      // The data provider factory receives it now and the real provider is attached further down;
      // a get on it before setDelegate throws IllegalStateException.
      this.authenticationServiceImplProvider = new DelegateFactory<>();
      this.lanSdkDataProviderImplProvider = DoubleCheck.provider(LanSdkDataProviderImpl_Factory.create(provideClientApplicationIdProvider, clientVersionProvider, CoreComponent_MainModule_Companion_ProvideLanSdkVersionFactory.create(), (Provider) authenticationServiceImplProvider));
      // Telemetry takes the cached data provider, which puts it in the same cycle; it must be
      // assigned before the authentication factory is created, because that factory takes
      // telemetryServiceImplProvider as an input.
      this.telemetryServiceImplProvider = DoubleCheck.provider((Provider) TelemetryServiceImpl_Factory.create(provideCoreLogcatLoggerProvider, bindCoreServiceProvider, networkServiceImplProvider, (Provider) liUncaughtExceptionHandlerImplProvider, ioCoroutineContextProvider, (Provider) lanSdkDataProviderImplProvider));
      // Attaches the real, cached authentication provider to the placeholder and closes the cycle;
      // from here on authenticationService(), the data provider and the auth interceptor all
      // resolve to this one instance.
      DelegateFactory.setDelegate(authenticationServiceImplProvider, DoubleCheck.provider((Provider) AuthenticationServiceImpl_Factory.create(appContextProvider, provideCoreLogcatLoggerProvider, (Provider) liUncaughtExceptionHandlerImplProvider, ioCoroutineContextProvider, mainCoroutineContextProvider, CoreComponent_MainModule_Companion_ProvideMutexFactory.create(), provideCoreKeyValueStoreImplProvider, clientApiKeyProvider, networkServiceImplProvider, accessTokenBuilderProvider, (Provider) lanSdkDataProviderImplProvider, (Provider) telemetryServiceImplProvider, bindClockProvider)));
      this.trackingServiceImplProvider = DoubleCheck.provider((Provider) TrackingServiceImpl_Factory.create(networkServiceImplProvider, ioCoroutineContextProvider, (Provider) liUncaughtExceptionHandlerImplProvider));
      this.provideWorkManagerProvider = DoubleCheck.provider(CoreComponent_MainModule_Companion_ProvideWorkManagerFactory.create(appContextProvider, provideCoreLogcatLoggerProvider, logcatLoggingLevelProvider));
      // Takes the placeholder provider after setDelegate has run, and DoubleCheck defers any get
      // until authHttpInterceptor() is first called.
      this.provideAuthHttpInterceptorProvider = DoubleCheck.provider(CoreComponent_MainModule_Companion_ProvideAuthHttpInterceptorFactory.create(provideCoreLogcatLoggerProvider, (Provider) authenticationServiceImplProvider, ioCoroutineContextProvider));
    }

    /**
     * Accessors that read a DoubleCheck provider, like this one, build the object on the first
     * call and return the same instance afterwards; double-checked locking makes concurrent first
     * calls agree on one instance.
     */
    @Override
    public CoreService coreService() {
      return bindCoreServiceProvider.get();
    }

    @Override
    public Context appContext() {
      return appContext;
    }

    @Override
    public String clientApplicationId() {
      // Calls the module method with the stored context instead of using
      // provideClientApplicationIdProvider, so the id is computed again on every call.
      return CoreComponent_MainModule_Companion_ProvideClientApplicationIdFactory.provideClientApplicationId(appContext);
    }

    @Override
    public String clientVersion() {
      return clientVersion;
    }

    @Override
    public String clientApiKey() {
      return clientApiKey;
    }

    @Override
    public String lanSdkVersion() {
      return CoreComponent_MainModule_Companion_ProvideLanSdkVersionFactory.provideLanSdkVersion();
    }

    @Override
    public CoroutineContext defaultCoroutineContext() {
      return defaultCoroutineContext;
    }

    @Override
    public CoroutineContext mainCoroutineContext() {
      return mainCoroutineContext;
    }

    @Override
    public CoroutineContext ioCoroutineContext() {
      return ioCoroutineContext;
    }

    @Override
    public LogcatLoggingLevel logcatLoggingLevel() {
      return logcatLoggingLevel;
    }

    @Override
    public boolean handleSdkCrashesGracefully() {
      // Unboxes the stored Boolean, which cannot be null because create received a primitive.
      return handleSdkCrashesGracefully;
    }

    @Override
    public Gson gson() {
      return gson;
    }

    @Override
    public AuthenticationService authenticationService() {
      // Reads through the DelegateFactory, which forwards to the cached provider attached in
      // initialize, so callers get the same instance that the data provider and the interceptor
      // receive.
      return authenticationServiceImplProvider.get();
    }

    @Override
    public TelemetryService telemetryService() {
      return telemetryServiceImplProvider.get();
    }

    @Override
    public TrackingService trackingService() {
      return trackingServiceImplProvider.get();
    }

    @Override
    public KeyValueStore keyValueStore() {
      return provideCoreKeyValueStoreImplProvider.get();
    }

    @Override
    public NetworkService networkService() {
      return networkServiceImpl;
    }

    @Override
    public LiUncaughtExceptionHandler liUncaughtExceptionHandler() {
      return liUncaughtExceptionHandlerImplProvider.get();
    }

    @Override
    public Logger logcatLogger() {
      return provideCoreLogcatLoggerProvider.get();
    }

    /**
     * mutex(), reentrantLock(), semaphore() and calendar() call their module methods directly on
     * every call, and this component caches nothing for them, so whether callers share an instance
     * depends only on what those module methods return.
     */
    @Override
    public Mutex mutex() {
      return CoreComponent_MainModule_Companion_ProvideMutexFactory.provideMutex();
    }

    @Override
    public ReentrantLock reentrantLock() {
      return CoreComponent_MainModule_Companion_ProvideReentrantLockFactory.provideReentrantLock();
    }

    @Override
    public Semaphore semaphore() {
      return CoreComponent_MainModule_Companion_ProvideSemaphoreFactory.provideSemaphore();
    }

    @Override
    public WorkManager workManager() {
      // The WorkManager factory is wrapped in DoubleCheck in initialize, so the module's
      // provideWorkManager is not called again after the first get.
      return provideWorkManagerProvider.get();
    }

    @Override
    public Calendar calendar() {
      return CoreComponent_MainModule_Companion_ProvideCalendarFactory.provideCalendar();
    }

    @Override
    public CapabilitiesHelper capabilitiesHelper() {
      return bindCapabilitiesHelperProvider.get();
    }

    @Override
    public HttpInterceptor authHttpInterceptor() {
      return provideAuthHttpInterceptorProvider.get();
    }

    @Override
    public String prefixTag() {
      return prefixTag;
    }

    @Override
    public LanSdkDataProvider lanSdkDataProvider() {
      return lanSdkDataProviderImplProvider.get();
    }

    @Override
    public Clock clock() {
      return bindClockProvider.get();
    }

    @Override
    public ConnectivityManager connectivityManager() {
      // Like clientApplicationId(), this asks the module on each call instead of going through the
      // provider field; powerManager() follows the same pattern and has no provider field at all.
      return CoreComponent_MainModule_Companion_ProvideConnectivityManagerFactory.provideConnectivityManager(appContext);
    }

    @Override
    public PowerManager powerManager() {
      return CoreComponent_MainModule_Companion_ProvidePowerManagerFactory.providePowerManager(appContext);
    }
  }
}
