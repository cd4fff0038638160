/*
 * Declares a log tag constant that is visible only within this file.
 */
package com.linkedin.audiencenetwork.core.internal.persistence

private const val TAG = "FileStorage"
