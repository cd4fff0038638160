/*
 * Builds the core dependency component once, then starts the services it provides and reports the
 * outcome through complete. Creation runs under CoreServiceProvider.mutex, so concurrent callers
 * end up with one shared component. The component's exception handler, logger, telemetry, mutex
 * and clock are injected into the network service before anything is initialized. Initialization
 * then goes network service, authentication service, core service, and the callback is handed to
 * the core service's initializer. If no component exists after the locked step, a message is
 * logged and NoComponentCompletion runs on the main context.
 */
package com.linkedin.audiencenetwork.core

import android.content.Context
import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.internal.bindings.DaggerCoreComponent
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import com.linkedin.audiencenetwork.core.networking.NetworkService
import com.linkedin.audiencenetwork.networking.NetworkServiceProvider
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal class InitCoreAndMarkCompletion(
    private val appContext: Context,
    private val clientVersion: String,
    private val clientApiKey: String,
    private val networkServiceImpl: NetworkService,
    private val defaultCoroutineContext: CoroutineContext,
    private val mainCoroutineContext: CoroutineContext,
    private val ioCoroutineContext: CoroutineContext,
    private val logcatLoggingLevel: LogcatLoggingLevel,
    private val handleSdkCrashesGracefully: Boolean,
    private val gson: Gson,
    private val prefixTag: String?,
    private val complete: (success: Boolean) -> Unit
) {
    suspend operator fun invoke() {
        // The core component is created at most once, guarded by the shared mutex.
        CoreServiceProvider.mutex.withLock {
            if (CoreServiceProvider.coreComponent == null) {
                CoreServiceProvider.coreComponent =
                    DaggerCoreComponent.factory().create(
                        appContext,
                        clientVersion,
                        clientApiKey,
                        networkServiceImpl,
                        defaultCoroutineContext,
                        mainCoroutineContext,
                        ioCoroutineContext,
                        logcatLoggingLevel,
                        handleSdkCrashesGracefully,
                        gson,
                        prefixTag
                    )
            }
        }

        // The component is read again after the lock is released. Non-null means this call or an
        // earlier one built it.
        CoreServiceProvider.coreComponent?.let { component ->
            NetworkServiceProvider.inject(
                networkServiceImpl,
                component.liUncaughtExceptionHandler(),
                component.logcatLogger(),
                component.telemetryService(),
                component.mutex(),
                component.clock()
            )

            // The callback is passed on only after the network and authentication initializers
            // have been called.
            networkServiceImpl.initialize(NetworkServiceInitialized)
            component.authenticationService().initialize(AuthenticationServiceInitialized)
            component.coreService().initialize(
                CoreServiceInitialized(defaultCoroutineContext, mainCoroutineContext, complete)
            )

            // Leaving invoke here means the elvis branch below runs only when no component exists.
            return
        } ?: run {
            // No component was created: log it and complete on the main context.
            CoreServiceProvider.getLogger()?.info("CoreServiceProvider", NoComponentMessage)

            withContext(mainCoroutineContext) {
                NoComponentCompletion(complete)()
            }
        }
    }
}
