package com.linkedin.audiencenetwork.core

import android.net.ConnectivityManager

/**
 * Represents the core service interface of the SDK. It has the fetchBidderToken suspend
 * function, along with methods that add or remove NetworkCallbacks or register callbacks on
 * application component events.
 */

interface CoreService : Service {

  /** Fetches the bidder token. */
  suspend fun fetchBidderToken(): String

  /**
   * Adds a network callback user-defined implementation of the interface, which will be executed
   * when the device's network status changes
   */
  fun addNetworkCallback(callback: ConnectivityManager.NetworkCallback)

  /** Removes a previously added network callback. */
  fun removeNetworkCallback(callback: ConnectivityManager.NetworkCallback)

  /**
   * Registers a callback that will run on app component events, such as the app becoming active
   * or inactive (in the background).
   */
  fun addAppComponentCallback(callback: () -> Unit)
}
