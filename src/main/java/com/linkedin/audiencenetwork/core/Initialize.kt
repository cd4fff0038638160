/*
 * Entry point for starting the core layer. If CoreServiceProvider already reports itself
 * initialized, it finishes early with success. Otherwise it picks a network service and passes
 * every setting on to CoreServiceProvider.initCoreAndMarkCompletion. A caller-supplied
 * NetworkService takes precedence; without one, NetworkServiceProvider builds a service from the
 * same Gson and coroutine contexts. The chosen service is stored on CoreServiceProvider before it
 * is used. Both early exits call complete on the main coroutine context.
 */
package com.linkedin.audiencenetwork.core

import android.content.Context
import com.google.gson.GsonBuilder
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import com.linkedin.audiencenetwork.core.networking.NetworkService
import com.linkedin.audiencenetwork.networking.NetworkServiceProvider
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal class Initialize(
    private val mainCoroutineContext: CoroutineContext,
    private val customNetworkServiceImpl: NetworkService?,
    private val appContext: Context,
    private val defaultCoroutineContext: CoroutineContext,
    private val ioCoroutineContext: CoroutineContext,
    private val complete: (success: Boolean) -> Unit,
    private val clientVersion: String,
    private val clientApiKey: String,
    private val logcatLoggingLevel: LogcatLoggingLevel,
    private val handleSdkCrashesGracefully: Boolean,
    private val prefixTag: String
) {
    suspend operator fun invoke() {
        // A repeated call reports true and builds nothing new here.
        if (CoreServiceProvider.isInitialized()) {
            CoreServiceProvider.getLogger()?.info("CoreServiceProvider", { "initialize(): Already initialized!" })

            withContext(mainCoroutineContext) { complete(true) }

            return
        }

        // One Gson instance is shared by the default network service and the core component.
        val gson = GsonBuilder().create()

        CoreServiceProvider.networkServiceImpl = customNetworkServiceImpl ?: NetworkServiceProvider.createNetworkService(
            appContext,
            gson,
            defaultCoroutineContext,
            mainCoroutineContext,
            ioCoroutineContext
        )

        // This reads the shared field back. Null means neither a custom service nor a created one
        // was available.
        CoreServiceProvider.networkServiceImpl?.let { networkService ->
            CoreServiceProvider.initCoreAndMarkCompletion(
                appContext = appContext,
                clientVersion = clientVersion,
                clientApiKey = clientApiKey,
                networkServiceImpl = networkService,
                defaultCoroutineContext = defaultCoroutineContext,
                mainCoroutineContext = mainCoroutineContext,
                ioCoroutineContext = ioCoroutineContext,
                logcatLoggingLevel = logcatLoggingLevel,
                handleSdkCrashesGracefully = handleSdkCrashesGracefully,
                gson = gson,
                prefixTag = prefixTag,
                complete = complete
            )
        } ?: run {
            // The logger may not exist yet. In that case the ?. call skips this warning, and only
            // complete(false) reports the failure.
            CoreServiceProvider.getLogger()?.warn(
                "CoreServiceProvider",
                { "initialize(): Failed (reason: no implementation found for the 'NetworkService')" }
            )

            withContext(mainCoroutineContext) { complete(false) }
        }
    }
}
