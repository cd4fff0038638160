package com.linkedin.audiencenetwork.core.internal

import android.net.Network

internal class CoreServiceImplRegisterNetworkCallbackOnLosingClosure3x1(
    private val network: Network,
    private val maxMsToLive: Int
) : () -> String {
    override fun invoke() = "NetworkCallback#onLosing(network: $network, maxMsToLive: $maxMsToLive) called"
}
