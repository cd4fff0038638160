/*
 * Builds a log line with the initialize scenario and the success flag. Both are read when invoked,
 * not when constructed, so the line shows the latest values. A null scenario prints as "null".
 */
package com.linkedin.audiencenetwork.core.internal.auth

import java.util.concurrent.atomic.AtomicReference

internal class AuthenticationServiceImplInitializeResultMessage(
    private val initializeScenario: AtomicReference<String?>,
    private val impl: AuthenticationServiceImpl,
) : () -> String {
    override fun invoke() =
        "initialize(${initializeScenario.get()}) success? ${impl.isAuthenticationServiceInitialized}"
}
