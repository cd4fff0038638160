/*
 * Builds, when invoked, a message that a put failed because storage was not initialized.
 */
package com.linkedin.audiencenetwork.core.internal.persistence

internal class FileStoragePutNotInitializedMessage(private val key: String) : () -> String {
    override fun invoke() = "Cannot put data with key $key as storage is not " +
        "initialized successfully."
}
