package com.linkedin.audiencenetwork.networking.internal

private const val VOLLEY_DEFAULT_BACKOFF_MULTI = 2.0F
private const val VOLLEY_DEFAULT_MAX_RETRIES = 4
const val VOLLEY_DEFAULT_TIMEOUT_MS = 2500
