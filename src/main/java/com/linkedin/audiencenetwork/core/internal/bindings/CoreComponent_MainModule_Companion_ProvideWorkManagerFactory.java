/*
 * Builds the WorkManager binding from three injected providers. get reads the app context, logger
 * and logging level afresh on every call and forwards them to the module's provideWorkManager. The
 * static create and provideWorkManager let the component either wrap this factory or call the
 * module directly. Nothing is cached here; DaggerCoreComponent wraps the factory in DoubleCheck so
 * that WorkManager is shared within one component.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import android.content.Context;

import androidx.work.WorkManager;

import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel;
import com.linkedin.audiencenetwork.core.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreComponent_MainModule_Companion_ProvideWorkManagerFactory implements Factory<WorkManager> {
  private final Provider<Context> appContextProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<LogcatLoggingLevel> logcatLoggingLevelProvider;

  public CoreComponent_MainModule_Companion_ProvideWorkManagerFactory(
      Provider<Context> appContextProvider, Provider<Logger> loggerProvider,
      Provider<LogcatLoggingLevel> logcatLoggingLevelProvider) {
    this.appContextProvider = appContextProvider;
    this.loggerProvider = loggerProvider;
    this.logcatLoggingLevelProvider = logcatLoggingLevelProvider;
  }

  @Override
  public WorkManager get() {
    return provideWorkManager(appContextProvider.get(), loggerProvider.get(), logcatLoggingLevelProvider.get());
  }

  public static CoreComponent_MainModule_Companion_ProvideWorkManagerFactory create(
      Provider<Context> appContextProvider, Provider<Logger> loggerProvider,
      Provider<LogcatLoggingLevel> logcatLoggingLevelProvider) {
    return new CoreComponent_MainModule_Companion_ProvideWorkManagerFactory(appContextProvider, loggerProvider, logcatLoggingLevelProvider);
  }

  public static WorkManager provideWorkManager(Context appContext, Logger logger,
      LogcatLoggingLevel logcatLoggingLevel) {
    // Unlike the Semaphore factory, the module's result is returned without a null check, so
    // whatever the module returns reaches the caller as it is.
    return CoreComponent.MainModule.Companion.provideWorkManager(appContext,logger,logcatLoggingLevel);
  }
}
