package com.linkedin.audiencenetwork.core.networking

/**
 * Default httpStatusCode when no HTTP status is known. It is below every valid HTTP code, so it
 * never clashes with a real status.
 */
private const val STATUS_CODE_UNKNOWN = -1
/**
 * Handler for an http response received from a call to [NetworkService.execute].
 */
interface HttpResponseListener<in T> {
    /**
     * Called by [NetworkService] on a successful request
     * @param response the http [HttpResponse]
     */
    fun onSuccess(response: HttpResponse<T>)

    /**
     * Called by [NetworkService] on an unsuccessful request
     * @param reason the description of the failure
     * @param httpStatusCode the http error status code
     */
    fun onFailure(reason: String, httpStatusCode: Int = STATUS_CODE_UNKNOWN)
}
