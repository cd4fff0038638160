/*
 * Supplies a java.util.concurrent ReentrantLock from
 * CoreComponent.MainModule.Companion.provideReentrantLock and null-checks it on each get(). The
 * factory has no fields, so create() returns one shared instance held lazily in InstanceHolder.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.locks.ReentrantLock;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class CoreComponent_MainModule_Companion_ProvideReentrantLockFactory implements Factory<ReentrantLock> {
  @Override
  public ReentrantLock get() {
    return provideReentrantLock();
  }

  public static CoreComponent_MainModule_Companion_ProvideReentrantLockFactory create() {
    return InstanceHolder.INSTANCE;
  }

  // Every call goes to the module method, which alone decides whether the ReentrantLock is new or
  // reused, so callers should not assume a shared lock.
  public static ReentrantLock provideReentrantLock() {
    return Preconditions.checkNotNullFromProvides(CoreComponent.MainModule.Companion.provideReentrantLock());
  }

  private static final class InstanceHolder {
    private static final CoreComponent_MainModule_Companion_ProvideReentrantLockFactory INSTANCE = new CoreComponent_MainModule_Companion_ProvideReentrantLockFactory();
  }
}
