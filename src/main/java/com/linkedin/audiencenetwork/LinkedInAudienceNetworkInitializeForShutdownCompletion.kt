/*
 * Bridges a callback-style initialization result into a suspended coroutine. A coroutine launched
 * on the SDK default context first runs shutdown preparation, then resumes the waiting
 * continuation.
 */
package com.linkedin.audiencenetwork

import android.content.Context
import com.linkedin.audiencenetwork.core.internal.ServiceUtils
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Prepares the services for shutdown and resumes [continuation] with the initialization result.
 */
internal class LinkedInAudienceNetworkInitializeForShutdownCompletion(
    private val appContext: Context,
    private val continuation: CancellableContinuation<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(isInitialized: Boolean) {
        CoroutineScope(LinkedInAudienceNetwork.defaultCoroutineContext).launch {
            ServiceUtils.initializeForShutdown(appContext, false)
            // Resumes only while the caller is still waiting, because resuming a continuation a
            // second time throws.
            if (continuation.isActive) {
                continuation.resume(isInitialized, null)
            }
        }
    }
}
