package com.linkedin.audiencenetwork.core.internal

internal object CoreServiceImplRegisterNetworkCallbackForApi24PlusClosure3 : () -> String {
    override fun invoke() = "Exception when calling \'connectivityManager.registerDefaultNetworkCallback\'"
}
