package com.linkedin.audiencenetwork.networking.internal

/**
 * Debug log message for a shutdown call.
 */
internal object HttpURLConnectionServiceImplShutdownClosure1x1 : () -> String {
    override fun invoke(): String = "shutdown() called"
}
