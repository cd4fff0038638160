/*
 * Supplies a kotlinx Mutex from CoreComponent.MainModule.Companion.provideMutex and rejects null
 * with NullPointerException. Having no fields, create() returns one shared factory.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.sync.Mutex;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class CoreComponent_MainModule_Companion_ProvideMutexFactory implements Factory<Mutex> {
  @Override
  public Mutex get() {
    // This factory keeps no Mutex of its own, so whether callers share one lock or each get a new
    // one depends on the module method or on scoping around this factory.
    return provideMutex();
  }

  public static CoreComponent_MainModule_Companion_ProvideMutexFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Mutex provideMutex() {
    return Preconditions.checkNotNullFromProvides(CoreComponent.MainModule.Companion.provideMutex());
  }

  private static final class InstanceHolder {
    private static final CoreComponent_MainModule_Companion_ProvideMutexFactory INSTANCE = new CoreComponent_MainModule_Companion_ProvideMutexFactory();
  }
}
