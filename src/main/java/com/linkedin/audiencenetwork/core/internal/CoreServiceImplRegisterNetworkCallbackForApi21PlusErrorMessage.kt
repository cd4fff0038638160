/*
 * Supplies log text for an exception thrown by connectivityManager.registerNetworkCallback.
 */
package com.linkedin.audiencenetwork.core.internal

internal object CoreServiceImplRegisterNetworkCallbackForApi21PlusErrorMessage : () -> String {
    override fun invoke() = "Exception when calling \'connectivityManager.registerNetworkCallback\'"
}
