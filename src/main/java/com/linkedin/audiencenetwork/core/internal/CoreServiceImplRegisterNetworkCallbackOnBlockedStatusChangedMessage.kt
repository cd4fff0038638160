/*
 * Captures a network and its blocked flag, and formats the onBlockedStatusChanged log line only
 * when invoked.
 */
package com.linkedin.audiencenetwork.core.internal

import android.net.Network

internal class CoreServiceImplRegisterNetworkCallbackOnBlockedStatusChangedMessage(
    private val network: Network,
    private val blocked: Boolean
) : () -> String {
    override fun invoke() = "NetworkCallback#onBlockedStatusChanged(network: $network, blocked: $blocked) called"
}
