/*
 * Builds a log line lazily that pairs the recorded initialize scenario with the service's
 * initialized flag, reading both only when invoked.
 */
package com.linkedin.audiencenetwork.networking.internal

import java.util.concurrent.atomic.AtomicReference

internal class VolleyInitializeResultMessage(
    private val initializeScenario: AtomicReference<String?>,
    private val service: VolleyNetworkServiceImpl
) : () -> String {
    override fun invoke(): String {
        val scenario = initializeScenario.get()
        val status = service.isVolleyNetworkServiceInitialized
        return "initialize($scenario) success? $status"
    }
}
