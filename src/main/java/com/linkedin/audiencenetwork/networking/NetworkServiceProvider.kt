/*
 * Picks and wires the networking backend. createNetworkService checks the config flag on each call
 * and returns either the HttpURLConnection-based or the Volley-based service, passing each the
 * coroutine contexts it accepts. inject then checks the concrete type to give that instance its
 * dependencies, so it only acts on instances of those two classes. Both backends receive the same
 * mutex and exception handler.
 */
package com.linkedin.audiencenetwork.networking

import android.content.Context
import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.Clock
import com.linkedin.audiencenetwork.core.LinkedInAudienceNetworkConfig
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.NetworkService
import com.linkedin.audiencenetwork.core.telemetry.TelemetryService
import com.linkedin.audiencenetwork.networking.internal.HttpURLConnectionServiceImpl
import com.linkedin.audiencenetwork.networking.internal.VolleyNetworkServiceImpl
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.sync.Mutex

internal object NetworkServiceProvider {
  /**
   * Returns the concrete implementation of [NetworkService] that should be used.
   */
  fun createNetworkService(
    appContext: Context,
    gson: Gson,
    defaultCoroutineContext: CoroutineContext,
    mainCoroutineContext: CoroutineContext,
    ioCoroutineContext: CoroutineContext,
  ): NetworkService {
    // The flag is read at call time, so a service that was already built keeps its backend if the
    // flag changes later.
    return if (LinkedInAudienceNetworkConfig.httpURLConnectionEnabled) {
      HttpURLConnectionServiceImpl(
        gson = gson,
        mainCoroutineScopeContext = mainCoroutineContext,
        ioCoroutineScopeContext = ioCoroutineContext,
      )
    } else {
      VolleyNetworkServiceImpl(
        context = appContext,
        gson = gson,
        defaultContext = defaultCoroutineContext,
        ioCoroutineScopeContext = ioCoroutineContext,
        mainCoroutineScopeContext = mainCoroutineContext,
      )
    }
  }

  /**
   * Perform DI on [NetworkService]
   */
  @Suppress("LongParameterList")
  fun inject(
    networkService: NetworkService,
    exceptionHandler: LiUncaughtExceptionHandler,
    logger: Logger,
    telemetryService: TelemetryService,
    mutex: Mutex,
    clock: Clock,
  ) {
    // Types other than the two below match no branch and receive nothing; the HttpURLConnection
    // variant gets no telemetry service or clock.
    when (networkService) {
      is HttpURLConnectionServiceImpl -> {
        networkService.inject(
          exceptionHandler = exceptionHandler,
          logger = logger,
          volleyRequestQueueMutex = mutex,
        )
      }
      is VolleyNetworkServiceImpl -> {
        networkService.inject(
          exceptionHandler = exceptionHandler,
          logger = logger,
          telemetryService = telemetryService,
          volleyRequestQueueMutex = mutex,
          clock = clock,
        )
      }
    }
  }
}
