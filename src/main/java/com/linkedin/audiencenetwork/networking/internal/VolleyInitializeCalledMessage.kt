/*
 * Supplies the fixed log text for an initialize() call, built lazily.
 */
package com.linkedin.audiencenetwork.networking.internal

internal object VolleyInitializeCalledMessage : () -> String {
    override fun invoke() = "initialize() called"
}
