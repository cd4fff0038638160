/*
 * Supplies the fixed log text recorded when registerNetworkCallback() is entered.
 */
package com.linkedin.audiencenetwork.core.internal

internal object CoreServiceImplRegisterNetworkCallbackClosure : () -> String {
    override fun invoke() = "registerNetworkCallback() called"
}
