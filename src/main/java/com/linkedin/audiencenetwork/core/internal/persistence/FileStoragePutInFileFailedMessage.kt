/*
 * Builds a failure message naming the key and file only when it is invoked.
 */
package com.linkedin.audiencenetwork.core.internal.persistence

internal class FileStoragePutInFileFailedMessage(private val key: String, private val fileName: String) :
    () -> String {
    override fun invoke() = "Failed to put data with key $key in file $fileName."
}
