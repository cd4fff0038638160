/*
 * Builds a log message, only when invoked, reporting that the request is being enqueued along with
 * its headers.
 */
package com.linkedin.audiencenetwork.networking.internal

import com.linkedin.audiencenetwork.core.networking.HttpRequest

internal class VolleyEnqueueRequestMessage(
    private val request: HttpRequest
) : () -> String {
    override fun invoke(): String {
        return "All of the HttpInterceptors want to proceed, adding the request to RequestQueue" +
            " with headers: ${request.headers}"
    }
}
