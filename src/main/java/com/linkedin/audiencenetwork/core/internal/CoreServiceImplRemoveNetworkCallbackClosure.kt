/*
 * Supplies log text naming the network callback given to removeNetworkCallback, built when
 * invoked.
 */
package com.linkedin.audiencenetwork.core.internal

import android.net.ConnectivityManager

internal class CoreServiceImplRemoveNetworkCallbackClosure(private val callback: ConnectivityManager.NetworkCallback) : () -> String {
    override fun invoke() = "removeNetworkCallback(callback: $callback) called"
}
