/*
 * Declares two file-private string constants: a logging tag and a session-UUID key.
 */
package com.linkedin.audiencenetwork.core.internal.auth

private const val TAG = "AuthenticationServiceImpl"
private const val CLIENT_SESSION_UUID_KEY = "CLIENT_SESSION_UUID"
