/*
 * Captures a network and its capabilities, and formats the onCapabilitiesChanged log line from
 * their string forms each time it is invoked.
 */
package com.linkedin.audiencenetwork.core.internal

import android.net.Network
import android.net.NetworkCapabilities

internal class CoreServiceImplRegisterNetworkCallbackOnCapabilitiesChangedMessage(
    private val network: Network,
    private val capabilities: NetworkCapabilities
) : () -> String {
    override fun invoke() =
        "NetworkCallback#onCapabilitiesChanged(network: $network, networkCapabilities: $capabilities) called"
}
