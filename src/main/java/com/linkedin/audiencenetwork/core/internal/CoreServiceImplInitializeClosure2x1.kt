package com.linkedin.audiencenetwork.core.internal

internal object CoreServiceImplInitializeClosure2x1 : () -> String {
    override fun invoke() = "initialize() called"
}
