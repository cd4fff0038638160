package com.linkedin.audiencenetwork.networking.internal

internal object VolleyNetworkServiceImplInitializeClosure1x1 : () -> String {
    override fun invoke() = "initialize() called"
}
