/*
 * Supplies the fixed log text for a shutdown() call, built lazily.
 */
package com.linkedin.audiencenetwork.networking.internal

internal object VolleyShutdownCalledMessage : () -> String {
    override fun invoke() = "shutdown() called"
}
