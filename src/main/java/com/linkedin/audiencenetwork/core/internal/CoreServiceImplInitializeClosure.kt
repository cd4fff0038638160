/*
 * Supplies the same fixed initialize() log text as a separate singleton object.
 */
package com.linkedin.audiencenetwork.core.internal

internal object CoreServiceImplInitializeClosure : () -> String {
    override fun invoke() = "initialize() called"
}
