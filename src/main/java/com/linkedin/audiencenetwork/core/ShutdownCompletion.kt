/*
 * Reports shutdown through complete, using the initialized flag as the success value, in the
 * caller's coroutine context.
 */
package com.linkedin.audiencenetwork.core

internal class ShutdownCompletion(
    private val complete: (success: Boolean) -> Unit,
    private val isInitializedForShutdown: Boolean
) {
    suspend operator fun invoke() = complete(isInitializedForShutdown)
}
