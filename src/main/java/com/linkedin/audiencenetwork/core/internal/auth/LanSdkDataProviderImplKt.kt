package com.linkedin.audiencenetwork.core.internal.auth

private const val UNKNOWN = "UNKNOWN"
