package com.linkedin.audiencenetwork.core.internal

internal object CoreServiceImplUnregisterNetworkCallbackClosure1x1 : () -> String {
    override fun invoke() = "Exception when calling \'connectivityManager.unregisterNetworkCallback()\'"
}
