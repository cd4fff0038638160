/*
 * Supplies the fixed "shutdown() called" text as a message function.
 */
package com.linkedin.audiencenetwork.core.internal.auth

internal object AuthenticationServiceImplShutdownCalledMessage : () -> String {
    override fun invoke(): String = "shutdown() called"
}
