/*
 * Builds log text that names the missing network-state permission constant and notes that
 * registration returns early.
 */
package com.linkedin.audiencenetwork.core.internal

import android.Manifest

internal object CoreServiceImplRegisterNetworkCallbackMissingPermissionMessage : () -> String {
    override fun invoke() = "Missing permission \'${Manifest.permission.ACCESS_NETWORK_STATE}\', returning..."
}
