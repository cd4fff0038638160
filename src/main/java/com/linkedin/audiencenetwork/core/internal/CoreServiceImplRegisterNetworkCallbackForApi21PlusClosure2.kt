package com.linkedin.audiencenetwork.core.internal

internal object CoreServiceImplRegisterNetworkCallbackForApi21PlusClosure2 : () -> String {
    override fun invoke() = "Exception when calling \'connectivityManager.registerNetworkCallback\'"
}
