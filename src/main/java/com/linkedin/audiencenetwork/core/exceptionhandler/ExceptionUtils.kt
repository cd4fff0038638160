package com.linkedin.audiencenetwork.core.exceptionhandler

/**
 * Provides global read/write access to being in safe mode.
 */
public object ExceptionUtils {
  /**
   * Starts disabled; only enableSafeMode and disableSafeMode change it.
   */
  private var safeModeEnabled = false

  public fun enableSafeMode() {
    safeModeEnabled = true
  }

  public fun disableSafeMode() {
    safeModeEnabled = false
  }

  public val isSafeModeEnabled: Boolean
    get() = safeModeEnabled
}
