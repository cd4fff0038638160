package com.linkedin.audiencenetwork.networking.internal

import kotlinx.coroutines.CoroutineScope

internal class VolleyNetworkServiceImplInitializeClosure1x2x3(
    private val complete: (Boolean) -> Unit,
    private val service: VolleyNetworkServiceImpl
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        complete(service.isVolleyNetworkServiceInitialized)
    }
}
