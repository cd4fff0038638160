/*
 * Builds, when invoked, a message that a delete failed because the named file was missing.
 */
package com.linkedin.audiencenetwork.core.internal.persistence

internal class FileStorageRemoveMissingFileMessage(private val fileName: String) : () -> String {
    override fun invoke() = "Could not delete file with name $fileName as file does not exist"
}
