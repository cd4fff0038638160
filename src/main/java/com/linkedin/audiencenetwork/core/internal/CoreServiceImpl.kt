/*
 * Declares a private log tag string that is visible only inside this file.
 */
package com.linkedin.audiencenetwork.core.internal

private const val TAG = "CoreServiceImpl"
