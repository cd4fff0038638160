package com.linkedin.audiencenetwork.core.internal.auth

internal object AuthenticationServiceImplInitializeClosure1x2x1 : () -> String {
    override fun invoke(): String {
        return "Already initialized!"
    }
}
