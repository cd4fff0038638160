/*
 * Builds a log message lazily that embeds the request's string form.
 */
package com.linkedin.audiencenetwork.networking.internal

import com.linkedin.audiencenetwork.core.networking.HttpRequest

internal class VolleyExecuteRequestMessage(
    private val request: HttpRequest
) : () -> String {
    override fun invoke(): String {
        return "Executing network request: $request"
    }
}
