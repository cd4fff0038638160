/*
 * On success, lets each HttpInterceptor that accepts the original request see the response before
 * the wrapped listener gets it; failures go straight to the wrapped listener.
 */
package com.linkedin.audiencenetwork.networking.internal

import com.linkedin.audiencenetwork.core.networking.HttpInterceptor
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import com.linkedin.audiencenetwork.core.networking.HttpResponseListener

class InterceptingResponseListener<T> internal constructor(
    private val httpInterceptors: List<HttpInterceptor>,
    private val request: HttpRequest,
    private val listener: HttpResponseListener<T>
) : HttpResponseListener<T> {
    override fun onSuccess(response: HttpResponse<T>) {
        for (interceptor in httpInterceptors) {
            // Interceptors are checked in list order against the request, not the response; with
            // no interceptors the response goes straight through.
            if (interceptor.shouldIntercept(request)) {
                interceptor.intercept(response)
            }
        }
        listener.onSuccess(response)
    }

    override fun onFailure(reason: String, httpStatusCode: Int) {
        listener.onFailure(reason, httpStatusCode)
    }
}
