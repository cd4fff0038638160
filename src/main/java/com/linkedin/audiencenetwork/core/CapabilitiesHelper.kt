package com.linkedin.audiencenetwork.core

/** Helper with methods to check for device capabilities; such as permissions and features */
interface CapabilitiesHelper {
  /**
   * Returns true if the given permission is granted, false otherwise or null if it can't be
   * obtained.
   */
  fun isPermissionGranted(permission: String): Boolean?
}
