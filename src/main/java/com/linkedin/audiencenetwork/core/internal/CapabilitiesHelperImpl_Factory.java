/*
 * Dagger factory for CapabilitiesHelperImpl. On each get() it pulls a Context and a
 * LiUncaughtExceptionHandler from its two providers and builds a new instance through newInstance.
 */
package com.linkedin.audiencenetwork.core.internal;

import android.content.Context;

import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CapabilitiesHelperImpl_Factory implements Factory<CapabilitiesHelperImpl> {
    private final Provider<Context> appContextProvider;
    private final Provider<LiUncaughtExceptionHandler> exceptionHandlerProvider;

    public CapabilitiesHelperImpl_Factory(Provider<Context> appContextProvider, Provider<LiUncaughtExceptionHandler> exceptionHandlerProvider) {
        this.appContextProvider = appContextProvider;
        this.exceptionHandlerProvider = exceptionHandlerProvider;
    }

    @Override // javax.inject.Provider
    public CapabilitiesHelperImpl get() {
        // The factory caches nothing; whether a call returns a shared or a fresh instance depends
        // only on how the providers are scoped.
        return newInstance(this.appContextProvider.get(), this.exceptionHandlerProvider.get());
    }

    /**
     * Only wraps the providers, and resolves neither of them until get() is called.
     */
    public static CapabilitiesHelperImpl_Factory create(Provider<Context> appContextProvider, Provider<LiUncaughtExceptionHandler> exceptionHandlerProvider) {
        return new CapabilitiesHelperImpl_Factory(appContextProvider, exceptionHandlerProvider);
    }

    public static CapabilitiesHelperImpl newInstance(Context appContext, LiUncaughtExceptionHandler exceptionHandler) {
        return new CapabilitiesHelperImpl(appContext, exceptionHandler);
    }
}
