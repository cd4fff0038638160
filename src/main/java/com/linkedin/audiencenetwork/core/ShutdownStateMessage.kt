/*
 * Lazily builds the shutdown log line. For example, a flag of false ends the text with "? false".
 */
package com.linkedin.audiencenetwork.core

internal class ShutdownStateMessage(
    private val isInitializedForShutdown: Boolean
) : () -> String {
    override fun invoke(): String {
        return "shutdown() > isInitializedForShutdown? $isInitializedForShutdown"
    }
}
