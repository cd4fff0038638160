/*
 * Supplies a fixed error message text only when it is invoked.
 */
package com.linkedin.audiencenetwork.core.internal.persistence

internal object FileStorageInitializeAllFailedMessage : () -> String {
    override fun invoke() = "Failed to initialize FileStorage"
}
