/*
 * Supplies the fixed log text recorded when shutdown() is entered.
 */
package com.linkedin.audiencenetwork.core.internal

internal object CoreServiceImplShutdownCalledMessage : () -> String {
    override fun invoke() = "shutdown() called"
}
