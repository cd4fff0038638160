package com.linkedin.audiencenetwork.core.internal.auth

internal object AuthenticationServiceImplShutdownClosure1x1 : () -> String {
    override fun invoke(): String = "shutdown() called"
}
