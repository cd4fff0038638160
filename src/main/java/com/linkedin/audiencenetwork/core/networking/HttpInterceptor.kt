package com.linkedin.audiencenetwork.core.networking

/**
 * An interface to define a class that verifies and potentially mutates a request before it gets executed,
 * and also reads the return data from a response.
 */
interface HttpInterceptor {
    /**
     * Checks whether this interceptor should perform offline evaluation on a request.
     * @param httpRequest the [HttpRequest] that this interceptor wants to evaluate
     * @return true if the [HttpRequest] should be intercepted later, false otherwise.
     */
    fun shouldIntercept(httpRequest: HttpRequest): Boolean

    /**
     * Intercepts the request and optionally allows context to evaluate it.
     * @param httpRequest the [HttpRequest] that this interceptor wants to evaluate
     * @return [HttpInterceptResult] that allows context to proceed with the operation
     */
    fun intercept(httpRequest: HttpRequest): HttpInterceptResult

    /**
     * Reads the response of the request.
     * @param httpResponse the [HttpResponse] that will be processed by this interceptor
     */
    fun <T> intercept(httpResponse: HttpResponse<T>)
}
