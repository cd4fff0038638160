package com.linkedin.audiencenetwork.core.internal

import android.net.Network

internal class CoreServiceImplRegisterNetworkCallbackOnAvailableClosure3x1(private val network: Network) : () -> String {
    override fun invoke() = "NetworkCallback#onAvailable(network: $network) called"
}
