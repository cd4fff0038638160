/*
 * Supplies the fixed log text for a shutdown() call, in the lambda form the logger calls accept.
 */
package com.linkedin.audiencenetwork.core

internal object ShutdownCalledMessage : () -> String {
    override fun invoke(): String {
        return "shutdown() called"
    }
}
