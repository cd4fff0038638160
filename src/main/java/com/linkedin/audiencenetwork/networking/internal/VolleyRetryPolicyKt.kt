package com.linkedin.audiencenetwork.networking.internal

internal const val VOLLEY_DEFAULT_BACKOFF_MULTI = 2.0F
internal const val VOLLEY_DEFAULT_MAX_RETRIES = 4
const val VOLLEY_DEFAULT_TIMEOUT_MS = 2500
