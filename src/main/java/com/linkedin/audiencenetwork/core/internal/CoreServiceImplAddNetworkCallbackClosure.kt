/*
 * Supplies log text naming the network callback given to addNetworkCallback, built from the
 * callback's toString when invoked.
 */
package com.linkedin.audiencenetwork.core.internal

import android.net.ConnectivityManager

internal class CoreServiceImplAddNetworkCallbackClosure(private val callback: ConnectivityManager.NetworkCallback) : () -> String {
    override fun invoke() = "addNetworkCallback(callback: $callback) called"
}
