/*
 * Adapts a core HttpRequest into a Volley Request whose result is an HttpResponse wrapping a body
 * of type T. The constructor passes the method enum's ordinal and the URL to Volley, and installs
 * VolleyRetryPolicy for retryable requests. Volley reads headers and body through the overrides
 * below. It then calls parseNetworkResponse, which turns raw bytes into the type chosen by
 * responseClass. The result or error goes to deliverResponse or deliverError, which forward it to
 * the listener on ioCoroutineContext.
 */
package com.linkedin.audiencenetwork.networking.internal

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.data.DataModel
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import com.linkedin.audiencenetwork.core.networking.HttpResponseListener
import com.linkedin.audiencenetwork.core.telemetry.TelemetryService
import java.io.ByteArrayInputStream
import java.nio.charset.Charset
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

private const val TAG = "VolleyHttpRequest"

@Suppress("LongParameterList")
internal class VolleyHttpRequest<T> (
    private val request: HttpRequest,
    internal val listener: HttpResponseListener<T>,
    private val responseClass: Class<T>,
    private val liUncaughtExceptionHandler: LiUncaughtExceptionHandler?,
    private val logger: Logger?,
    private val gson: Gson,
    @CoroutineContextType("IO_COROUTINE_CONTEXT")
    private val ioCoroutineContext: CoroutineContext,
    telemetryService: TelemetryService
) : Request<HttpResponse<T>>(request.method.ordinal, request.url, {}) {

    init {
        // Requests without the flag keep Volley's default retry policy and flags.
        if (request.shouldRetryRequest) {
            retryPolicy = VolleyRetryPolicy(
                telemetryService = telemetryService
            )
            // Both connection failures and server errors are retried under the custom policy.
            setShouldRetryConnectionErrors(true)
            setShouldRetryServerErrors(true)
        }
    }

    override fun getHeaders(): Map<String, String> {
        return request.headers
    }

    // The content block is invoked on each call and encoded with the platform default charset; a
    // missing body or block sends an empty byte array.
    override fun getBody() =
        request.body?.contentBlock?.invoke()?.toByteArray(Charset.defaultCharset()) ?: byteArrayOf()

    // Falls back to Volley's default content type when the request has no body or no content type.
    override fun getBodyContentType() =
        request.body?.contentType ?: super.getBodyContentType()

    // Returns a ParseError only when the response is null or parsing throws.
    override fun parseNetworkResponse(response: NetworkResponse?): Response<HttpResponse<T>> {
        return try {
            val value = response?.let {
                logger?.debug(TAG, {
                    "parseNetworkResponse() called; response: ${response.data}"
                })

                // A null parsed body still yields a success, with a null body inside HttpResponse.
                val parsedObject = parseNetworkResponse(response, responseClass)
                Response.success(
                    HttpResponse(
                        statusCode = response.statusCode,
                        headers = response.headers,
                        body = parsedObject
                    ),
                    HttpHeaderParser.parseCacheHeaders(response)
                )
            }

            // Reached only when response is null, because the let block always returns a Response.
            value ?: Response.error(ParseError(response))
        } catch (e: Exception) {
            // The exception is reported first and then turned into a ParseError result.
            liUncaughtExceptionHandler?.reportNonFatalAndThrowInDebug(TAG, throwable = e)
            Response.error(ParseError(e))
        }
    }

    override fun deliverResponse(response: HttpResponse<T>) {
        // Each success runs the listener in a new coroutine on the IO context, not on Volley's
        // delivery thread.
        CoroutineScope(ioCoroutineContext).launch {
            listener.onSuccess(response)
        }
    }

    override fun deliverError(error: VolleyError?) {
        CoroutineScope(ioCoroutineContext).launch {
            // A null error reaches no listener call at all.
            error?.let {
                val responseStatus = error.networkResponse?.statusCode
                val stackTrace = error.stackTraceToString()
                // The status code is passed only when the error carries a network response, for
                // example 404 from the server; timeouts and connection failures use the overload
                // without a status.
                if (responseStatus != null) {
                    listener.onFailure(stackTrace, responseStatus)
                } else {
                    listener.onFailure(stackTrace)
                }
            }
        }
    }

    /**
     * Attempts to parse the network response to the desired response class
     *
     * Supports parsing four types of objects:
     * 1. Strings - Response to be parsed as a string.
     * 2. JSONObjects - Parsed response is a JSONObject
     * 3. Data models - Parsed response is a class implementing DataModel
     * 4. ByteArray - Parsed response is the raw ByteArray
     * Any other class gets a ByteArrayInputStream.
     */
    @Suppress("UNCHECKED_CAST")
    private fun parseNetworkResponse(response: NetworkResponse, responseClass: Class<T>): T? {
        // The branches are checked in order. An empty String passes isInstance for String and its
        // supertypes, so a responseClass of CharSequence or Object is also parsed as a String
        // here. Bytes are decoded with the platform default charset.
        return if (responseClass.isInstance(String())) {
            logger?.debug(TAG, { "Parsing response as String" })
            String(response.data) as T?
        } else if (responseClass.isInstance(JSONObject())) {
            logger?.debug(TAG, { "Parsing response as JSONObject" })
            val json = String(response.data)
            // An empty body yields null instead of letting JSONObject throw on empty input.
            if (json.isNotEmpty()) {
                JSONObject(json) as T?
            } else null
        } else if (DataModel::class.java.isAssignableFrom(responseClass)) {
            logger?.debug(TAG, { "Parsing response as ${responseClass.simpleName}} data model" })
            val stringResponse = String(response.data)
            // Gson maps the JSON text onto the model class, so field names must match the payload.
            gson.fromJson(stringResponse, responseClass)
        } else if (ByteArray::class.java.isAssignableFrom(responseClass)) {
            logger?.debug(TAG, { "Parsing response as ByteArray" })
            // The raw bytes are returned unchanged.
            response.data as T?
        } else {
            logger?.debug(TAG, { "Parsing response as ByteArrayInputStream" })
            // Any class not matched above gets a stream over the bytes, cast unchecked to T.
            ByteArrayInputStream(response.data) as T?
        }
    }
}
