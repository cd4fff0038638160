package com.linkedin.audiencenetwork.core.internal.persistence

internal class FileStorageRemoveClosure2x1x1(private val fileName: String) : () -> String {
    override fun invoke() = "Could not delete file with name $fileName as file does not exist"
}
