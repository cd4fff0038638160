/*
 * Declares only the log tag constant for the network service.
 */
package com.linkedin.audiencenetwork.networking.internal

private const val TAG = "VolleyNetworkServiceImpl"
