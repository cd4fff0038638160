package com.linkedin.audiencenetwork.core

import android.content.Context
import com.linkedin.audiencenetwork.core.internal.ServiceUtils
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import com.linkedin.audiencenetwork.core.networking.NetworkService
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Utility functions that wrap [ServiceProvider]'s callback-based initialize
 * in suspending functions.
 *
 * The callback passed to [ServiceProvider.initialize] launches a coroutine on the
 * given default coroutine context, which resumes the suspended caller with the result.
 */
object ServiceProviderUtils {
    /**
     * Initializes this provider and suspends until the initialization callback
     * reports whether it succeeded.
     */
    suspend fun <T : Service> ServiceProvider<T>.initializeProvider(
        appContext: Context,
        clientVersion: String,
        clientApiKey: String,
        customNetworkServiceImpl: NetworkService?,
        defaultCoroutineContext: CoroutineContext,
        mainCoroutineContext: CoroutineContext,
        ioCoroutineContext: CoroutineContext,
        logcatLoggingLevel: LogcatLoggingLevel,
        handleSdkCrashesGracefully: Boolean,
        prefixTag: String
    ): Boolean = suspendCancellableCoroutine { continuation ->
        initialize(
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
        ) { initializedSuccessfully: Boolean ->
            // Resume the caller on the default coroutine context.
            CoroutineScope(defaultCoroutineContext).launch {
                // A callback that arrives after the caller was cancelled is dropped here. Resuming
                // the same continuation twice would throw IllegalStateException.
                if (continuation.isActive) {
                    continuation.resume(initializedSuccessfully, null)
                }
            }
        }
    }

    /**
     * Prepares this provider for shutdown. If it is already initialized, resumes with `true`
     * right away; otherwise initializes it with placeholder client values while shutdown
     * initialization is flagged, and resumes with the initialization result.
     */
    suspend fun <T : Service> ServiceProvider<T>.initializeForShutdown(
        appContext: Context,
        defaultCoroutineContext: CoroutineContext
    ): Boolean = suspendCancellableCoroutine { continuation ->
        if (this.isInitialized()) {
            // No initialize call runs on this path, so the shutdown flag is cleared rather than
            // set, and the caller resumes at once.
            ServiceUtils.initializeForShutdown(appContext, false)
            if (continuation.isActive) {
                continuation.resume(true, null)
            }
        } else {
            // The flag is raised before initialize starts and lowered only inside its callback, so
            // it stays set for the whole initialization.
            ServiceUtils.initializeForShutdown(appContext, true)
            this.initialize(appContext, "fakeClientVersion", "fakeClientApiKey") { initializedSuccessfully ->
                // Clear the shutdown flag and resume the caller on the default coroutine context.
                CoroutineScope(defaultCoroutineContext).launch {
                    // The flag is cleared before resuming, in the same coroutine, so the caller
                    // never sees it still set after this function returns.
                    ServiceUtils.initializeForShutdown(appContext, false)
                    if (continuation.isActive) {
                        continuation.resume(initializedSuccessfully, null)
                    }
                }
            }
        }
    }
}
