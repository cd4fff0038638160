/*
 * Supplies the coroutine Semaphore binding: get and the static provideSemaphore both call the
 * module's provideSemaphore, and a null result is rejected with an exception.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.sync.Semaphore;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreComponent_MainModule_Companion_ProvideSemaphoreFactory implements Factory<Semaphore> {
  @Override
  public Semaphore get() {
    return provideSemaphore();
  }

  public static CoreComponent_MainModule_Companion_ProvideSemaphoreFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Semaphore provideSemaphore() {
    return Preconditions.checkNotNullFromProvides(CoreComponent.MainModule.Companion.provideSemaphore());
  }

  // The holder class loads only on the first create() call, so the class loader builds one shared,
  // stateless factory lazily and only once.
  private static final class InstanceHolder {
    private static final CoreComponent_MainModule_Companion_ProvideSemaphoreFactory INSTANCE = new CoreComponent_MainModule_Companion_ProvideSemaphoreFactory();
  }
}
