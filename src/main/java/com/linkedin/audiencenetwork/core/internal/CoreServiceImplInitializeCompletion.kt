/*
 * Wraps a result callback as a suspend block that ignores the coroutine scope it receives.
 */
package com.linkedin.audiencenetwork.core.internal

import kotlinx.coroutines.CoroutineScope

// Reports the initialization result to the caller
internal class CoreServiceImplInitializeCompletion(
    private val complete: (Boolean) -> Unit,
    private val service: CoreServiceImpl
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The flag is read when this runs, not when the object is built, so it reflects the state
        // at completion.
        complete(service.isCoreServiceInitialized)
    }
}
