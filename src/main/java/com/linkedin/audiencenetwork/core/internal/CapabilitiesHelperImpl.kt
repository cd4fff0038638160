package com.linkedin.audiencenetwork.core.internal

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.linkedin.audiencenetwork.core.CapabilitiesHelper
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import javax.inject.Inject

private const val TAG = "CapabilitiesHelperImpl"

internal class CapabilitiesHelperImpl @Inject constructor(
  private val appContext: Context,
  private val exceptionHandler: LiUncaughtExceptionHandler,
) : CapabilitiesHelper {

  /**
   * Null means the grant state can't be known on this OS level, which is different from false (not
   * granted).
   */
  override fun isPermissionGranted(permission: String): Boolean? =
    when {
      // All permissions should have a "permission" substring in them
      permission.isEmpty() || !permission.contains("permission") -> false
      // The nearby-devices group is matched as a whole; on S and above BLUETOOTH_SCAN alone stands
      // for it.
      permission.isNearbyDevicesPermission ->
        // On pre-S OSes, nearby device access is checked through ACCESS_FINE_LOCATION instead
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          Manifest.permission.BLUETOOTH_SCAN.isGrantedSpecial(Build.VERSION_CODES.S)
        } else {
          Manifest.permission.ACCESS_FINE_LOCATION.isGrantedRegular()
        }
      permission.isAccessBackgroundLocationPermission ||
        permission.isActivityRecognitionPermission ->
        // On pre-Q OSes, ACCESS_BACKGROUND_LOCATION and ACTIVITY_RECOGNITION will return
        // null even if the user has granted permission
        // This is because permissions were separated out in Q and predecessors of ACCESS_BACKGROUND_LOCATION (ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, etc...)
        // are required in order to even consider those separated out permissions to exist
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          permission.isGrantedSpecial(Build.VERSION_CODES.Q)
        } else {
          null
        }
      else -> permission.isGrantedRegular()
    }

  private fun String.isGrantedRegular(): Boolean =
    appContext.checkSelfPermission(this) == PackageManager.PERMISSION_GRANTED

  /**
   * Callers must check the SDK level first, as both call sites do. If that check is skipped, the
   * else branch reports a non-fatal (throwing in debug builds) and then returns null.
   */
  private fun String.isGrantedSpecial(minSdkIntForPermission: Int): Boolean? =
    if (Build.VERSION.SDK_INT >= minSdkIntForPermission) {
      this.isGrantedRegular()
    } else {
      exceptionHandler.reportNonFatalAndThrowInDebug(
        classTag = TAG,
        msg = { "'$this.isGrantedSpecial()' method should not be called on SDKs lower than $minSdkIntForPermission" },
      )
      null
    }

  private val String.isAccessBackgroundLocationPermission
    get() = this == Manifest.permission.ACCESS_BACKGROUND_LOCATION

  private val String.isActivityRecognitionPermission
    get() = this == Manifest.permission.ACTIVITY_RECOGNITION

  private val String.isNearbyDevicesPermission
    get() = this == Manifest.permission_group.NEARBY_DEVICES
}
