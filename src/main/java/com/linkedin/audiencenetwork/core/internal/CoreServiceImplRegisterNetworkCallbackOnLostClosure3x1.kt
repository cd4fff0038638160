package com.linkedin.audiencenetwork.core.internal

import android.net.Network

internal class CoreServiceImplRegisterNetworkCallbackOnLostClosure3x1(private val network: Network) : () -> String {
    override fun invoke() = "NetworkCallback#onLost(network: $network) called"
}
