/*
 * A suspend callback that reads the service's initialized flag when it runs and passes it to the
 * supplied completion function.
 */
package com.linkedin.audiencenetwork.networking.internal

import kotlinx.coroutines.CoroutineScope

internal class VolleyInitializeCompletion(
    private val complete: (Boolean) -> Unit,
    private val service: VolleyNetworkServiceImpl
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        complete(service.isVolleyNetworkServiceInitialized)
    }
}
