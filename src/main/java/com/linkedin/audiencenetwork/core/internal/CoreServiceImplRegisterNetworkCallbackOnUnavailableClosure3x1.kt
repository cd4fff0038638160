package com.linkedin.audiencenetwork.core.internal

internal object CoreServiceImplRegisterNetworkCallbackOnUnavailableClosure3x1 : () -> String {
    override fun invoke() = "NetworkCallback#onUnavailable() called"
}
