package com.linkedin.audiencenetwork.core.networking

/**
 * Default statusCode, so a response built without one counts as HTTP 200 OK.
 */
private const val STATUS_OK = 200

/**
 * Class representing the result of an [HttpRequest].
 *
 * @property statusCode the HTTP response code that the request was completed with
 * @property headers a map of the HTTP headers that were returned by the response
 * @property body the body of the response
 */
data class HttpResponse<out T>(
    val statusCode: Int = STATUS_OK,
    val headers: Map<String, String>?,
    val body: T
)
