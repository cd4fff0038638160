/*
 * Supplies the fixed "initialize() called" text as a message function.
 */
package com.linkedin.audiencenetwork.core.internal.auth

internal object AuthenticationServiceImplInitializeCalledMessage : () -> String {
    override fun invoke(): String = "initialize() called"
}
