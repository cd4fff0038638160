/*
 * Runs SDK shutdown as a coroutine block. It first prepares the services for shutdown, then either
 * hands off to the core service provider or reports failure. Failure reaches complete on the main
 * coroutine context, and on success the core provider's callback forwards its Boolean to complete.
 */
package com.linkedin.audiencenetwork

import android.content.Context
import com.linkedin.audiencenetwork.core.CoreServiceProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class LinkedInAudienceNetworkShutdownClosure(
    private val appContext: Context,
    private val complete: (isShutdown: Boolean) -> Unit,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LinkedInAudienceNetwork.logger?.info("LinkedInAudienceNetwork", { "shutdown() called" })
        // Suspends until shutdown preparation reports whether it succeeded.
        val isInitializedForShutdown = LinkedInAudienceNetwork.initializeForShutdown(appContext)
        LinkedInAudienceNetwork.logger?.info("LinkedInAudienceNetwork", { "shutdown() > isInitializedForShutdown? $isInitializedForShutdown" })
        if (isInitializedForShutdown) {
            CoreServiceProvider.shutdown(appContext) { complete(it) }
        } else {
            withContext(LinkedInAudienceNetwork.mainCoroutineContext) {
                complete(false)
            }
        }
    }
}
