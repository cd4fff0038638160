package com.linkedin.audiencenetwork.core.internal.persistence

internal class FileStoragePutInFileClosure2x2(private val key: String, private val fileName: String) :
    () -> String {
    override fun invoke() = "Failed to put data with key $key in file $fileName."
}
