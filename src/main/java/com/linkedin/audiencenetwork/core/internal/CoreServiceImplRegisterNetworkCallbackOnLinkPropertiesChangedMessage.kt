/*
 * Captures a network and its link properties, and formats the onLinkPropertiesChanged log line
 * from their string forms each time it is invoked.
 */
package com.linkedin.audiencenetwork.core.internal

import android.net.LinkProperties
import android.net.Network

internal class CoreServiceImplRegisterNetworkCallbackOnLinkPropertiesChangedMessage(
    private val network: Network,
    private val properties: LinkProperties
) : () -> String {
    override fun invoke() = "NetworkCallback#onLinkPropertiesChanged(network: $network, linkProperties: $properties) called"
}
