package com.linkedin.audiencenetwork.core.internal

import android.Manifest

internal object CoreServiceImplRegisterNetworkCallbackClosure2 : () -> String {
    override fun invoke() = "Missing permission \'${Manifest.permission.ACCESS_NETWORK_STATE}\', returning..."
}
