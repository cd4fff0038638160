/*
 * Persists one boolean flag in a private SharedPreferences file, so it survives process restarts.
 * isInitializedForShutdown reads the flag and initializeForShutdown changes it, and both open the
 * same file through one helper.
 */
package com.linkedin.audiencenetwork.core.internal

import android.content.Context
import android.content.SharedPreferences

object ServiceUtils {

    private const val storageStateSharedPreferences = "init_for_shutdown_shared_preferences"
    private const val initializationForShutdown = "initialization_for_shutdown"

    fun isInitializedForShutdown(appContext: Context): Boolean {
        val sharedPreferences = getStorageStateSharedPreferences(appContext)
        // An unset key reads as false.
        return sharedPreferences.getBoolean(initializationForShutdown, false)
    }

    fun initializeForShutdown(appContext: Context, shouldInitializeForShutdown: Boolean) {
        // Skips the write when the stored flag already matches. apply() updates the in-memory copy
        // at once and saves to disk in the background.
        if (isInitializedForShutdown(appContext) != shouldInitializeForShutdown) {
            val sharedPreferences = getStorageStateSharedPreferences(appContext)
            with(sharedPreferences.edit()) {
                putBoolean(initializationForShutdown, shouldInitializeForShutdown)
                apply()
            }
        }
    }

    private fun getStorageStateSharedPreferences(appContext: Context): SharedPreferences =
        appContext.getSharedPreferences(storageStateSharedPreferences, Context.MODE_PRIVATE)
}
