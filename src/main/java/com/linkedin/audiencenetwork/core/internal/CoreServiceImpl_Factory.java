/*
 * Dagger factory that assembles CoreServiceImpl from eight providers: the app Context, a Logger,
 * three CoroutineContexts, a Mutex, a ConnectivityManager and a CapabilitiesHelper. get() resolves
 * every provider on each call and passes the values to newInstance, which calls the constructor
 * directly. The factory caches no result, so scoping depends on the supplied providers. The
 * constructor and create take the providers in the same order in which newInstance takes the
 * values.
 */
package com.linkedin.audiencenetwork.core.internal;

import android.content.Context;
import android.net.ConnectivityManager;

import com.linkedin.audiencenetwork.core.CapabilitiesHelper;
import com.linkedin.audiencenetwork.core.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.sync.Mutex;

public final class CoreServiceImpl_Factory implements Factory<CoreServiceImpl> {
    private final Provider<Context> appContextProvider;
    private final Provider<CapabilitiesHelper> capabilitiesHelperProvider;
    private final Provider<ConnectivityManager> connectivityManagerProvider;
    /**
     * Three providers share the type Provider<CoroutineContext> and are told apart only by
     * position. Swapping default, io and main in a call would still compile but wire the wrong
     * contexts.
     */
    private final Provider<CoroutineContext> defaultCoroutineContextProvider;
    private final Provider<CoroutineContext> ioCoroutineContextProvider;
    private final Provider<CoroutineContext> mainCoroutineContextProvider;
    private final Provider<Mutex> mutexProvider;
    private final Provider<Logger> loggerProvider;

    public CoreServiceImpl_Factory(Provider<Context> appContextProvider, Provider<Logger> loggerProvider, Provider<CoroutineContext> defaultCoroutineContextProvider, Provider<CoroutineContext> ioCoroutineContextProvider, Provider<CoroutineContext> mainCoroutineContextProvider, Provider<Mutex> mutexProvider, Provider<ConnectivityManager> connectivityManagerProvider, Provider<CapabilitiesHelper> capabilitiesHelperProvider) {
        this.appContextProvider = appContextProvider;
        this.loggerProvider = loggerProvider;
        this.defaultCoroutineContextProvider = defaultCoroutineContextProvider;
        this.ioCoroutineContextProvider = ioCoroutineContextProvider;
        this.mainCoroutineContextProvider = mainCoroutineContextProvider;
        this.mutexProvider = mutexProvider;
        this.connectivityManagerProvider = connectivityManagerProvider;
        this.capabilitiesHelperProvider = capabilitiesHelperProvider;
    }

    @Override // javax.inject.Provider
    public CoreServiceImpl get() {
        // The argument order must match the parameter order of newInstance, since the three
        // CoroutineContext values cannot be told apart by type.
        return newInstance(this.appContextProvider.get(), this.loggerProvider.get(), this.defaultCoroutineContextProvider.get(), this.ioCoroutineContextProvider.get(), this.mainCoroutineContextProvider.get(), this.mutexProvider.get(), this.connectivityManagerProvider.get(), this.capabilitiesHelperProvider.get());
    }

    /**
     * Static entry that only stores the providers and resolves none of them.
     */
    public static CoreServiceImpl_Factory create(Provider<Context> appContextProvider, Provider<Logger> loggerProvider, Provider<CoroutineContext> defaultCoroutineContextProvider, Provider<CoroutineContext> ioCoroutineContextProvider, Provider<CoroutineContext> mainCoroutineContextProvider, Provider<Mutex> mutexProvider, Provider<ConnectivityManager> connectivityManagerProvider, Provider<CapabilitiesHelper> capabilitiesHelperProvider) {
        return new CoreServiceImpl_Factory(appContextProvider, loggerProvider, defaultCoroutineContextProvider, ioCoroutineContextProvider, mainCoroutineContextProvider, mutexProvider, connectivityManagerProvider, capabilitiesHelperProvider);
    }

    /**
     * Takes values that are already resolved, so a CoreServiceImpl can be built without going
     * through any provider.
     */
    public static CoreServiceImpl newInstance(Context appContext, Logger logger, CoroutineContext defaultCoroutineContext, CoroutineContext ioCoroutineContext, CoroutineContext mainCoroutineContext, Mutex mutex, ConnectivityManager connectivityManager, CapabilitiesHelper capabilitiesHelper) {
        return new CoreServiceImpl(appContext, logger, defaultCoroutineContext, ioCoroutineContext, mainCoroutineContext, mutex, connectivityManager, capabilitiesHelper);
    }
}
