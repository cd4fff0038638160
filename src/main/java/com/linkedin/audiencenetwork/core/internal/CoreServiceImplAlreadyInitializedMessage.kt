/*
 * Supplies the fixed log text for a repeated initialization attempt.
 */
package com.linkedin.audiencenetwork.core.internal

internal object CoreServiceImplAlreadyInitializedMessage : () -> String {
    override fun invoke() = "Already initialized!"
}
