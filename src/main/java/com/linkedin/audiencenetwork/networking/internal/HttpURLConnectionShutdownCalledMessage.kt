package com.linkedin.audiencenetwork.networking.internal

/**
 * Debug log message for a shutdown call.
 */
internal object HttpURLConnectionShutdownCalledMessage : () -> String {
    /**
     * Constant text. As an object, one instance serves every call.
     */
    override fun invoke(): String = "shutdown() called"
}
