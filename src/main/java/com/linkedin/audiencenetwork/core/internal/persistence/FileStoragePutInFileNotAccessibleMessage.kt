/*
 * Builds, only when invoked, a message saying the file for this key is not accessible.
 */
package com.linkedin.audiencenetwork.core.internal.persistence

internal class FileStoragePutInFileNotAccessibleMessage(private val key: String, private val fileName: String) :
    () -> String {
    override fun invoke() = "Cannot put data with key $key as file with name $fileName " +
        "is not accessible."
}
