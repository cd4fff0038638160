package com.linkedin.audiencenetwork.core.exceptionhandler

/**
 * A global exception handler
 */
public interface LiUncaughtExceptionHandler {

  /**
   * Checks to see if provided exception came from the SDK [Thread]
   */
  public fun shouldHandle(thread: Thread, exception: Throwable): Boolean

  /**
   * Reports a non-fatal exception and throws it in debug builds.
   */
  public fun reportNonFatalAndThrowInDebug(classTag: String, msg: (() -> String)? = null, throwable: Throwable? = null)
}
