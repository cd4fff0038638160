/*
 * Receives the HTTP result of an access-token fetch and resumes a suspended coroutine with the
 * token or with null. On a non-null body it builds an AccessToken from the body's "value" object
 * and stores it on the shared AuthenticationServiceImpl, both in memory and in the network cache.
 * It then resumes the caller. A null body or an HTTP failure instead reports a critical
 * ACCESS_TOKEN_FETCH_FAILED telemetry event and resumes with null.
 */
package com.linkedin.audiencenetwork.core.internal.auth

import com.linkedin.audiencenetwork.core.auth.AccessToken
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import com.linkedin.audiencenetwork.core.networking.HttpResponseListener
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEvent
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEventSeverity
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEventType
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject

class AuthenticationServiceImplFetchAccessTokenResponseListener internal constructor(
    private val impl: AuthenticationServiceImpl,
    private val continuation: CancellableContinuation<AccessToken?>,
) : HttpResponseListener<JSONObject> {

    override fun onSuccess(response: HttpResponse<JSONObject>) {
        impl.logger.debug("AuthenticationServiceImpl", AuthenticationServiceImplFetchAccessTokenOnSuccessClosure2x1x1x1(response))
        val responseBody = response.body
        if (responseBody != null) {
            // getJSONObject throws JSONException if "value" is missing or not an object, and the
            // cast throws if the builder returns anything other than an AccessToken.
            val accessToken: AccessToken = impl.accessTokenBuilder.build(responseBody.getJSONObject("value")) as AccessToken
            impl.accessTokenInMemory = accessToken
            // The cached entry's expiry is the token's own expiration time.
            impl.networkService.putDataModelInCache(
                "x-li-access-token",
                AccessToken.serializer(),
                accessToken,
                accessToken.expirationTimeInMillis(),
            )
            // isActive is false once the continuation is cancelled or already resumed, and
            // resuming it again would throw IllegalStateException.
            if (continuation.isActive) {
                continuation.resume(accessToken, null)
            }
        } else {
            impl.telemetryService.reportEvent(
                TelemetryEvent(
                    type = TelemetryEventType.ACCESS_TOKEN_FETCH_FAILED,
                    severity = TelemetryEventSeverity.CRITICAL,
                    timestampInMillis = impl.clock.getCurrentTimestamp().timestampInMillis,
                    description = "Failed to fetch 'AccessToken' from server; reason: Response body is null",
                ),
            )
            if (continuation.isActive) {
                continuation.resume(null, null)
            }
        }
    }

    /**
     * Both the reason and the status code go into the telemetry description so the failure can be
     * diagnosed. The waiting caller always sees null here.
     */
    override fun onFailure(reason: String, httpStatusCode: Int) {
        impl.telemetryService.reportEvent(
            TelemetryEvent(
                type = TelemetryEventType.ACCESS_TOKEN_FETCH_FAILED,
                severity = TelemetryEventSeverity.CRITICAL,
                timestampInMillis = impl.clock.getCurrentTimestamp().timestampInMillis,
                description = "Failed to fetch 'AccessToken' from server; reason: $reason, httpStatusCode: $httpStatusCode",
            ),
        )
        if (continuation.isActive) {
            continuation.resume(null, null)
        }
    }
}
