/*
 * Supplies the fixed log text recorded when initialize() is entered.
 */
package com.linkedin.audiencenetwork.core.internal

internal object CoreServiceImplInitializeCalledMessage : () -> String {
    override fun invoke() = "initialize() called"
}
