package com.linkedin.audiencenetwork.core.internal.persistence

internal object FileStorageInitializeAllClosure2x1 : () -> String {
    override fun invoke() = "Failed to initialize FileStorage"
}
