/*
 * Runs SDK initialization as a coroutine block. If the SDK already reports itself initialized, it
 * only logs and hands off to the main context. Otherwise it starts the core service provider and
 * suspends until a callback resumes with a Boolean. Success leads to a bidder token fetch and
 * failure to a warning, and both paths end by switching to the main coroutine context with a
 * closure built from complete.
 */
package com.linkedin.audiencenetwork

import android.content.Context
import com.linkedin.audiencenetwork.core.CoreServiceProvider
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import com.linkedin.audiencenetwork.core.networking.NetworkService
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal class LinkedInAudienceNetworkInitializeClosure (
    private val mainCoroutineContext: CoroutineContext,
    private val appContext: Context,
    private val clientVersion: String,
    private val clientApiKey: String,
    private val customNetworkServiceImpl: NetworkService?,
    private val defaultCoroutineContext: CoroutineContext,
    private val ioCoroutineContext: CoroutineContext,
    private val logcatLoggingLevel: LogcatLoggingLevel,
    private val handleSdkCrashesGracefully: Boolean,
    private val prefixTag: String?,
    private val complete: (isInitialized: Boolean) -> Unit,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The early return keeps the core services from being initialized a second time.
        if (LinkedInAudienceNetwork.isInitialized()) {
            LinkedInAudienceNetwork.logger?.info("LinkedInAudienceNetwork", LinkedInAudienceNetworkInitializeClosure1x1)
            withContext(mainCoroutineContext, LinkedInAudienceNetworkInitializeClosure1x2(complete))
            return
        }
        // Starts as false and is then overwritten with whatever value the continuation resumes
        // with.
        val isInitialized = AtomicReference<Boolean?>(false)
        // Wait for the core service provider to report its initialization result
        isInitialized.set(
            suspendCancellableCoroutine<Boolean> { continuation ->
                CoreServiceProvider.initialize(
                    appContext,
                    clientVersion,
                    clientApiKey,
                    customNetworkServiceImpl,
                    defaultCoroutineContext,
                    mainCoroutineContext,
                    ioCoroutineContext,
                    logcatLoggingLevel,
                    handleSdkCrashesGracefully,
                    prefixTag,
                    LinkedInAudienceNetworkInitializeInvokeSuspendInlinedInitializeProviderClosure1x1(
                        defaultCoroutineContext,
                        continuation
                    )
                )
            }
        )
        // A null result is treated the same as false here.
        if (isInitialized.get() != true) {
            LinkedInAudienceNetwork.logger?.warn("LinkedInAudienceNetwork", LinkedInAudienceNetworkInitializeClosure1x4)
        } else {
            // Runs only on the success branch, after core initialization has finished.
            LinkedInAudienceNetwork.bidderToken = LinkedInAudienceNetwork.fetchBidderToken()
            LinkedInAudienceNetwork.logger?.info("LinkedInAudienceNetwork", LinkedInAudienceNetworkInitializeClosure1x3)
        }
        // Passes the reference rather than its value, so the closure reads the stored result.
        withContext(mainCoroutineContext, LinkedInAudienceNetworkInitializeClosure1x5(complete, isInitialized))
    }
}
