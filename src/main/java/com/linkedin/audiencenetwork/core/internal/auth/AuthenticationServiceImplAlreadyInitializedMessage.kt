/*
 * Supplies the fixed "Already initialized!" text as a message function, evaluated only when
 * invoked.
 */
package com.linkedin.audiencenetwork.core.internal.auth

internal object AuthenticationServiceImplAlreadyInitializedMessage : () -> String {
    override fun invoke(): String {
        return "Already initialized!"
    }
}
