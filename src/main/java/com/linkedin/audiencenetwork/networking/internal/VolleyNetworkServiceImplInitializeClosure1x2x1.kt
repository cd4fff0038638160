package com.linkedin.audiencenetwork.networking.internal

internal object VolleyNetworkServiceImplInitializeClosure1x2x1 : () -> String {
    override fun invoke() = "Already initialized!"
}
