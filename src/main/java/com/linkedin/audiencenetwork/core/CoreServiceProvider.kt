/*
 * Holds one lazily created dependency component and moves the core service through its lifecycle.
 * Both initialize overloads end in a coroutine on the default context that takes the shared mutex
 * and calls initCoreAndMarkCompletion. That method reuses or builds the component, starts the core
 * service and reports the result on the main context. shutdown takes the same mutex, so a start
 * and a stop run one after the other instead of interleaving. The component reference is the
 * shared state that getService, getLogger and isInitialized all read, and only a successful
 * shutdown clears it.
 */
package com.linkedin.audiencenetwork.core

import android.content.Context
import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.internal.bindings.CoreComponent
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.NetworkService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * A [ServiceProvider] implementation for [CoreService].
 */
public object CoreServiceProvider : ServiceProvider<Service> {
    /**
     * Volatile so that callers on any thread, such as getService, see a component written inside
     * the mutex-guarded coroutine; null means it was never created or was cleared by a successful
     * shutdown.
     */
    @Volatile
    internal var coreComponent: CoreComponent? = null

    /**
     * Initialize and shutdown coroutines each hold this lock for all of their work, so a shutdown
     * launched right after initialize waits until the component has been assigned.
     */
    internal val mutex = Mutex()

    /**
     * Keeps the custom network service passed to initialize so that a successful shutdown can
     * clear its cache; the short initialize overload sets it back to null.
     */
    internal var networkServiceImpl: NetworkService? = null

    /**
     * Set by initialize and reused by shutdown for dispatching; shutdown fills in the dispatcher
     * defaults when initialize never ran.
     */
    private lateinit var mainCoroutineContext: CoroutineContext
    private lateinit var defaultCoroutineContext: CoroutineContext

    public fun getComponent(): CoreComponent? = coreComponent

    /**
     * Get the version number of the CoreService.
     *
     * @return The version number of the CoreService.
     */
    public fun getVersion(): String = "0.0.6"

    /**
     * False whenever no component exists; otherwise the result comes from the service's own flag,
     * which can still be false while its initialization is in progress.
     */
    override fun isInitialized(): Boolean = coreComponent?.coreService()?.isInitialized() ?: false

    /**
     * Until isInitialized is true this returns null and logs an error, but the logger is also null
     * before a component exists, so a call made before any initialize logs nothing.
     */
    override fun getService(): CoreService? {
        return if (isInitialized()) {
            coreComponent?.coreService()
        } else {
            getLogger()?.error("CoreServiceProvider", { "'getService()' called before 'initialize()' success!" })
            return null
        }
    }

    override fun initialize(
        appContext: Context,
        clientVersion: String,
        clientApiKey: String,
        complete: (Boolean) -> Unit
    ) {
        // Uses the dispatcher defaults, logcat output disabled, graceful crash handling on and no
        // custom network service, so any earlier custom implementation is replaced with null.
        initialize(
            appContext = appContext,
            clientVersion = clientVersion,
            clientApiKey = clientApiKey,
            customNetworkServiceImpl = null,
            defaultCoroutineContext = Dispatchers.Default,
            mainCoroutineContext = Dispatchers.Main,
            ioCoroutineContext = Dispatchers.IO,
            logcatLoggingLevel = LogcatLoggingLevel.DISABLED,
            handleSdkCrashesGracefully = true,
            prefixTag = "LanSdk",
            complete = complete
        )
    }

    // Called by the other overload with the default contexts and settings.
    override fun initialize(
        appContext: Context,
        clientVersion: String,
        clientApiKey: String,
        customNetworkServiceImpl: NetworkService?,
        defaultCoroutineContext: CoroutineContext,
        mainCoroutineContext: CoroutineContext,
        ioCoroutineContext: CoroutineContext,
        logcatLoggingLevel: LogcatLoggingLevel,
        handleSdkCrashesGracefully: Boolean,
        prefixTag: String,
        complete: (Boolean) -> Unit
    ) {
        // Assigned before the launch so that a later shutdown dispatches on the same contexts; a
        // second initialize overwrites them.
        this.mainCoroutineContext = mainCoroutineContext
        this.defaultCoroutineContext = defaultCoroutineContext

        // Returns at once; the caller learns the outcome only through complete.
        CoroutineScope(defaultCoroutineContext).launch {
            mutex.withLock {
                networkServiceImpl = customNetworkServiceImpl

                initCoreAndMarkCompletion(
                    appContext = appContext,
                    clientVersion = clientVersion,
                    clientApiKey = clientApiKey,
                    networkServiceImpl = customNetworkServiceImpl,
                    defaultCoroutineContext = defaultCoroutineContext,
                    mainCoroutineContext = mainCoroutineContext,
                    ioCoroutineContext = ioCoroutineContext,
                    logcatLoggingLevel = logcatLoggingLevel,
                    handleSdkCrashesGracefully = handleSdkCrashesGracefully,
                    gson = Gson(),
                    prefixTag = prefixTag,
                    complete = complete
                )
            }
        }
    }

    override fun shutdown(appContext: Context, complete: (Boolean) -> Unit) {
        // Calling shutdown before any initialize would leave these lateinit contexts unset, and
        // reading them would throw, so defaults are filled in first.
        if (!::defaultCoroutineContext.isInitialized) {
            this.defaultCoroutineContext = Dispatchers.Default
        }
        if (!::mainCoroutineContext.isInitialized) {
            this.mainCoroutineContext = Dispatchers.Main
        }
        CoroutineScope(defaultCoroutineContext).launch {
            mutex.withLock {
                // With no component the elvis branch reports false right away; otherwise the
                // result comes from the service's own shutdown callback.
                coreComponent?.coreService()?.shutdown {
                    if (it) {
                        // Only on success is the cache cleared and the component dropped. That
                        // makes isInitialized false and lets a later initialize build a fresh
                        // component.
                        networkServiceImpl?.clearCache()

                        getLogger()?.info("CoreServiceProvider", { "shutdown(): Success!" })
                        coreComponent = null
                    } else {
                        // Failure
                        getLogger()?.warn("CoreServiceProvider", { "shutdown(): Failed!" })
                    }
                    // The callback result is handed to a new scope on the main context, so the
                    // caller hears the outcome there whether it succeeded or failed.
                    CoroutineScope(mainCoroutineContext).launch {
                        complete.invoke(it)
                    }
                } ?: CoroutineScope(mainCoroutineContext).launch { complete.invoke(false) }
            }
        }
    }

    /**
     * Null until a component exists and again after a successful shutdown, which is why every log
     * call in this object uses a safe call.
     */
    internal fun getLogger(): Logger? {
        return coreComponent?.logcatLogger()
    }

    internal suspend fun initCoreAndMarkCompletion(
        appContext: Context,
        clientVersion: String,
        clientApiKey: String,
        networkServiceImpl: NetworkService?,
        defaultCoroutineContext: CoroutineContext,
        mainCoroutineContext: CoroutineContext,
        ioCoroutineContext: CoroutineContext,
        logcatLoggingLevel: LogcatLoggingLevel,
        handleSdkCrashesGracefully: Boolean,
        gson: Gson,
        prefixTag: String,
        complete: (Boolean) -> Unit
    ) {
        // Initialize the main service.
        withContext(defaultCoroutineContext) {
            // An existing component is reused, so a repeated initialize only runs the service's
            // initialize again; a null from initializeCoreComponent leaves coreComponent as it
            // was.
            val component = coreComponent ?: initializeCoreComponent(
                appContext = appContext,
                clientVersion = clientVersion,
                clientApiKey = clientApiKey,
                customNetworkServiceImpl = networkServiceImpl,
                defaultCoroutineContext = defaultCoroutineContext,
                mainCoroutineContext = mainCoroutineContext,
                ioCoroutineContext = ioCoroutineContext,
                logcatLoggingLevel = logcatLoggingLevel,
                handleSdkCrashesGracefully = handleSdkCrashesGracefully,
                gson = gson,
                prefixTag = prefixTag
            )?.also { coreComponent = it }

            if (component != null) {
                // The two empty lambdas pass no-op handlers; only the boolean from the final
                // callback is acted on.
                component.coreService().initialize(clientVersion, clientApiKey, {}, {}) { success: Boolean ->
                    // Logs the outcome, then reports it to the caller on the main context.
                    CoroutineScope(defaultCoroutineContext).launch {
                        if (success) {
                            getLogger()?.info("CoreServiceProvider", { "initialize(): Success!" })
                        } else {
                            getLogger()?.warn("CoreServiceProvider", { "initialize(): Failed (reason: 'CoreService` initialization failed)" })
                        }
                        // Possible here because the code runs inside the coroutine launched above
                        // rather than directly in the plain callback.
                        withContext(mainCoroutineContext) {
                            complete.invoke(success)
                        }
                    }
                }
            } else {
                // Reached only when coreComponent was null and creation returned null; the caller
                // then receives false on the main context.
                getLogger()?.error("CoreServiceProvider", { "initialize(): Failed (reason: 'CoreComponent' creation failed)" })
                withContext(mainCoroutineContext) {
                    complete.invoke(false)
                }
            }
        }
    }
}
