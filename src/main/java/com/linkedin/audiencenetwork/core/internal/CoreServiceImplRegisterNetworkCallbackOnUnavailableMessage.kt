/*
 * Supplies the fixed log text recorded when onUnavailable fires.
 */
package com.linkedin.audiencenetwork.core.internal

internal object CoreServiceImplRegisterNetworkCallbackOnUnavailableMessage : () -> String {
    override fun invoke() = "NetworkCallback#onUnavailable() called"
}
