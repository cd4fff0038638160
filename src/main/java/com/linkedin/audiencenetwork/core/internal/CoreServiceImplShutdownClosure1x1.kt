package com.linkedin.audiencenetwork.core.internal

internal object CoreServiceImplShutdownClosure1x1 : () -> String {
    override fun invoke() = "shutdown() called"
}
