package com.linkedin.audiencenetwork.core.internal

internal object CoreServiceImplInitializeClosure2x2x1 : () -> String {
    override fun invoke() = "Already initialized!"
}
