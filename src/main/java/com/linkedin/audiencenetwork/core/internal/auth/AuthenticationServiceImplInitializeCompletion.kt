/*
 * Suspending callback that reports the initialization outcome. It passes
 * impl.isAuthenticationServiceInitialized, read at the moment it runs, to the complete callback.
 */
package com.linkedin.audiencenetwork.core.internal.auth

import kotlinx.coroutines.CoroutineScope

internal class AuthenticationServiceImplInitializeCompletion(
    private val complete: (Boolean) -> Unit,
    private val impl: AuthenticationServiceImpl,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        complete(impl.isAuthenticationServiceInitialized)
    }
}
