/*
 * Supplies log text for an exception thrown by connectivityManager.registerDefaultNetworkCallback.
 */
package com.linkedin.audiencenetwork.core.internal

internal object CoreServiceImplRegisterNetworkCallbackForApi24PlusErrorMessage : () -> String {
    override fun invoke() = "Exception when calling \'connectivityManager.registerDefaultNetworkCallback\'"
}
