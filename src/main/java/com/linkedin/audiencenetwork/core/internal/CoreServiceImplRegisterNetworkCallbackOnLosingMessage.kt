/*
 * Captures a network and the milliseconds it may stay usable, and formats the onLosing log line
 * when invoked.
 */
package com.linkedin.audiencenetwork.core.internal

import android.net.Network

internal class CoreServiceImplRegisterNetworkCallbackOnLosingMessage(
    private val network: Network,
    private val maxMsToLive: Int
) : () -> String {
    override fun invoke() = "NetworkCallback#onLosing(network: $network, maxMsToLive: $maxMsToLive) called"
}
