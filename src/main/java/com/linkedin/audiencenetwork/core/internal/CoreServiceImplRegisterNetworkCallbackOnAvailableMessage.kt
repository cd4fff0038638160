/*
 * Captures a network so that the onAvailable log line is formatted from its toString when invoked.
 */
package com.linkedin.audiencenetwork.core.internal

import android.net.Network

internal class CoreServiceImplRegisterNetworkCallbackOnAvailableMessage(private val network: Network) : () -> String {
    override fun invoke() = "NetworkCallback#onAvailable(network: $network) called"
}
