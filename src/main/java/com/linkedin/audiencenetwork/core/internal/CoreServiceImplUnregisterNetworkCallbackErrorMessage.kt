/*
 * Supplies log text for an exception thrown by connectivityManager.unregisterNetworkCallback.
 */
package com.linkedin.audiencenetwork.core.internal

internal object CoreServiceImplUnregisterNetworkCallbackErrorMessage : () -> String {
    override fun invoke() = "Exception when calling \'connectivityManager.unregisterNetworkCallback()\'"
}
