/*
 * A Volley retry policy that refuses retries for status codes a retry can't change and otherwise
 * delegates to DefaultRetryPolicy's timeout backoff. It reports a warning telemetry event when
 * that backoff runs out of attempts.
 */
package com.linkedin.audiencenetwork.networking.internal

import com.android.volley.DefaultRetryPolicy
import com.android.volley.VolleyError
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEvent
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEventSeverity
import com.linkedin.audiencenetwork.core.telemetry.TelemetryEventType
import com.linkedin.audiencenetwork.core.telemetry.TelemetryService
import java.net.HttpURLConnection

internal const val VOLLEY_DEFAULT_BACKOFF_MULTI = 2.0F
internal const val VOLLEY_DEFAULT_MAX_RETRIES = 4
/**
 * With the defaults, each retry grows the timeout by the timeout times the multiplier: 2500 ms,
 * then 7500, then 22500, for up to four retries.
 */
const val VOLLEY_DEFAULT_TIMEOUT_MS = 2500

/**
 * A [DefaultRetryPolicy] that skips retries for responses a retry can't fix
 * and reports telemetry once the retry limit is reached.
 */
class VolleyRetryPolicy(
    private var initialTimeoutMs: Int = VOLLEY_DEFAULT_TIMEOUT_MS,
    private val maxNumRetries: Int = VOLLEY_DEFAULT_MAX_RETRIES,
    private val backoffMultiplier: Float = VOLLEY_DEFAULT_BACKOFF_MULTI,
    private val telemetryService: TelemetryService
) : DefaultRetryPolicy(initialTimeoutMs, maxNumRetries, backoffMultiplier) {

    @Suppress("RethrowCaughtException")
    @Throws(VolleyError::class)
    override fun retry(error: VolleyError) {
        // Throwing instead of returning tells Volley to stop and deliver the error at once. No
        // retry count is consumed and no telemetry is sent.
        if (!shouldRetry(error)) {
            throw error
        }

        try {
            super.retry(error)
        } catch (error: VolleyError) {
            telemetryService.reportEvent(
                TelemetryEvent(
                    type = TelemetryEventType.NETWORK_REQUEST_RETRY_LIMIT_REACHED,
                    severity = TelemetryEventSeverity.WARNING,
                    timestampInMillis = System.currentTimeMillis(),
                    description = "Network request retry limit reached."
                )
            )
            throw error
        }
    }

    private fun shouldRetry(error: VolleyError): Boolean {
        // A missing network response, such as after a timeout or connection failure, has no status
        // code and falls through to true, so it is retried.
        return error.networkResponse?.statusCode?.let {
            when (it) {
                in HttpURLConnection.HTTP_OK until HttpURLConnection.HTTP_MULT_CHOICE -> {
                    false
                }

                HttpURLConnection.HTTP_NOT_MODIFIED -> {
                    false
                }

                // Client errors that a retry won't fix.
                HttpURLConnection.HTTP_BAD_REQUEST,
                HttpURLConnection.HTTP_UNAUTHORIZED,
                HttpURLConnection.HTTP_FORBIDDEN,
                HttpURLConnection.HTTP_NOT_FOUND -> false

                HttpURLConnection.HTTP_ENTITY_TOO_LARGE -> false // Error code 413, don't retry sending a payload that is too large.

                509 -> false

                else -> {
                    true
                }
            }
        } ?: true
    }
}
