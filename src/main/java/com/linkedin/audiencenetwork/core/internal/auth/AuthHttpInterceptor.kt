/*
 * Adds a bearer token to outgoing requests and refreshes the token when the server rejects it. A
 * request with a cached token gets its Authorization header and proceeds. Without a token, a
 * background fetch starts and the request is reported as not ready. An HTTP 401 response revokes
 * the cached token and starts a new fetch.
 */
package com.linkedin.audiencenetwork.core.internal.auth

import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.ModuleType
import com.linkedin.audiencenetwork.core.auth.AuthenticationService
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.HttpInterceptResult
import com.linkedin.audiencenetwork.core.networking.HttpInterceptor
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponse

import java.net.HttpURLConnection

import javax.inject.Provider

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private const val TAG = "AuthHttpInterceptor"

class AuthHttpInterceptor(
    @ModuleType("CORE_MODULE") private val logger: Logger,
    private val authenticationService: Provider<AuthenticationService>,
    @CoroutineContextType("IO_COROUTINE_CONTEXT") private val ioCoroutineContext: CoroutineContext,
) : HttpInterceptor {
    /**
     * Every request is intercepted, so each one goes through the token check below.
     */
    override fun shouldIntercept(httpRequest: HttpRequest): Boolean = true

    override fun intercept(httpRequest: HttpRequest): HttpInterceptResult {
        // The service is looked up through the Provider on every call, so the token is read afresh
        // for each request.
        val accessToken = authenticationService.get().accessToken

        // Only "<redacted>" or null is logged, which shows whether a token exists without exposing
        // it.
        logger.debug(TAG, { "Intercepting network request: ${httpRequest.url} to add accessToken: ${accessToken?.let { "<redacted>" }}" })

        return if (accessToken != null) {
            httpRequest.headers["Authorization"] = "Bearer ${accessToken.token}"
            logger.debug(TAG, { "httpRequest: $httpRequest" })
            HttpInterceptResult(true, null)
        } else {
            // No cached token: fetch one in the background and let the caller retry later
            CoroutineScope(ioCoroutineContext).launch {
                authenticationService.get().fetchAccessToken()
            }
            // The fetch is launched on the IO context and not awaited. This call returns false
            // with the message at once, and a later retry can find the token once it has been
            // cached.
            HttpInterceptResult(
                false,
                "Failed to fetch 'AccessToken' from cache. Triggered the request to fetch" +
                    " 'AccessToken' from server, so retry this network request again after some time.",
            )
        }
    }

    override fun <T> intercept(httpResponse: HttpResponse<T>) {
        if (httpResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            logger.debug(TAG, { "Intercepting network response: $httpResponse to revoke accessToken" })
            // The rejected token is revoked before a background fetch for a new one is launched.
            // Responses with any other status code are left untouched.
            authenticationService.get().revokeAccessToken()
            CoroutineScope(ioCoroutineContext).launch {
                authenticationService.get().fetchAccessToken()
            }
        }
    }
}
