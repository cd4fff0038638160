/*
 * Serializable request header holding a page key, which defaults to UNKNOWN.
 */
package com.linkedin.audiencenetwork.core.tracking

import kotlinx.serialization.Serializable

@Serializable
internal data class RequestHeader(
    val pageKey: String = "UNKNOWN",
)
