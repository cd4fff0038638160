/*
 * Supplies a fixed log message text lazily as a String-returning function.
 */
package com.linkedin.audiencenetwork.networking.internal

internal object VolleyAlreadyInitializedMessage : () -> String {
    override fun invoke() = "Already initialized!"
}
