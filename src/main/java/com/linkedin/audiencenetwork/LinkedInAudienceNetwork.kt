/*
 * Sets the JVM facade class name and defines a private logging tag.
 */
@file:JvmName("LinkedInAudienceNetworkKt")

package com.linkedin.audiencenetwork

private const val TAG = "LinkedInAudienceNetwork"
