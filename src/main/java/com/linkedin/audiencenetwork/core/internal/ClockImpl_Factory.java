/*
 * Dagger factory for ClockImpl, which has no dependencies. One factory instance is shared through
 * a lazily initialised holder, while each get() still builds a new ClockImpl.
 */
package com.linkedin.audiencenetwork.core.internal;

import dagger.internal.Factory;

public final class ClockImpl_Factory implements Factory<ClockImpl> {

    private static final class InstanceHolder {
        private static final ClockImpl_Factory INSTANCE = new ClockImpl_Factory();
    }

    @Override // javax.inject.Provider
    public ClockImpl get() {
        return newInstance();
    }

    public static ClockImpl_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static ClockImpl newInstance() {
        return new ClockImpl();
    }
}
