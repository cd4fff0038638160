/*
 * Captures a network so that the onLost log line is formatted from it when invoked.
 */
package com.linkedin.audiencenetwork.core.internal

import android.net.Network

internal class CoreServiceImplRegisterNetworkCallbackOnLostMessage(private val network: Network) : () -> String {
    override fun invoke() = "NetworkCallback#onLost(network: $network) called"
}
