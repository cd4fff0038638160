/*
 * Supplies log text for a security exception raised by registerDefaultNetworkCallback on Android
 * 11.
 */
package com.linkedin.audiencenetwork.core.internal

internal object CoreServiceImplRegisterNetworkCallbackForApi24PlusSecurityErrorMessage : () -> String {
    override fun invoke() = "Android 11 Security exception bug when calling \'connectivityManager.registerDefaultNetworkCallback\'"
}
