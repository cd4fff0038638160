/*
 * Runs the supplied callback on a new coroutine whenever Android reports through onTrimMemory that
 * the app's UI was hidden, and ignores other trim levels, low-memory and configuration notices.
 */
package com.linkedin.audiencenetwork.core.internal

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.logging.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

private const val TAG = "AppComponentCallback"

/**
 * An implementation of [ComponentCallbacks2] which runs [callback] when the application's UI goes to the background.
 */
internal class AppComponentCallback(
  private val callback: () -> Unit,
  private val logger: Logger,
  @CoroutineContextType("DEFAULT_COROUTINE_CONTEXT") private val defaultCoroutineContext: CoroutineContext,
) : ComponentCallbacks2 {
  /**
   * SupervisorJob keeps one failed callback run from cancelling the scope, so later UI-hidden
   * events can still launch.
   */
  private val defaultContextScope = CoroutineScope(SupervisorJob() + defaultCoroutineContext)

  override fun onTrimMemory(level: Int) {
    if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
      logger.debug(TAG) { "Application went to background." }
      // Launching keeps the callback off the thread that delivered onTrimMemory.
      defaultContextScope.launch {
        callback()
      }
    }
  }

  override fun onConfigurationChanged(newConfig: Configuration) {}

  override fun onLowMemory() {}
}
