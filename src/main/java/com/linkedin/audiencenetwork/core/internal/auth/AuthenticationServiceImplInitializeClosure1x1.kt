package com.linkedin.audiencenetwork.core.internal.auth

internal object AuthenticationServiceImplInitializeClosure1x1 : () -> String {
    override fun invoke(): String = "initialize() called"
}
