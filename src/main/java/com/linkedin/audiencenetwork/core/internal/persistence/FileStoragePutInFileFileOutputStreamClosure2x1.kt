package com.linkedin.audiencenetwork.core.internal.persistence

internal class FileStoragePutInFileFileOutputStreamClosure2x1(private val key: String, private val fileName: String) :
    () -> String {
    override fun invoke() = "Cannot put data with key $key as file with name $fileName " +
        "is not accessible."
}
