/*
 * Builds log text that pairs the recorded initialize scenario with whether the service is now
 * initialized; both are read at invocation, so a null scenario prints as null.
 */
package com.linkedin.audiencenetwork.core.internal

import java.util.concurrent.atomic.AtomicReference

internal class CoreServiceImplInitializeResultMessage(
    private val initializeScenario: AtomicReference<String?>,
    private val service: CoreServiceImpl
) : () -> String {
    override fun invoke() = "initialize(${initializeScenario.get()}) success? ${service.isCoreServiceInitialized}"
}
