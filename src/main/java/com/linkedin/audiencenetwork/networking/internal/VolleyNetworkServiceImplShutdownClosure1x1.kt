package com.linkedin.audiencenetwork.networking.internal

internal object VolleyNetworkServiceImplShutdownClosure1x1 : () -> String {
    override fun invoke() = "shutdown() called"
}
