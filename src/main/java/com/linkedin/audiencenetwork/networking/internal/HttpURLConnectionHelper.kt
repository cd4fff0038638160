/*
 * Shared request and response handling for HttpURLConnection-based calls. addFieldsInRequest
 * copies the method, headers and an optional text body onto an unopened connection.
 * handleNetworkResponse later reads the status and, for 200, collects the headers and converts the
 * body to the caller's requested type before calling the listener. Any status other than 200 goes
 * to onFailure without reading the body.
 */
package com.linkedin.audiencenetwork.networking.internal

import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.data.DataModel
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import com.linkedin.audiencenetwork.core.networking.HttpResponseListener
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import org.json.JSONObject

/**
 * Utility class to handle same logic required by the different
 * implementattions of [HttpURLConnection].
 *
 * [addFieldsInRequest] Add parameters from [HttpRequest] to [HttpURLConnection]
 * [handleNetworkResponse] Handle parsing of response from [HttpURLConnection]
 */

internal object HttpURLConnectionHelper {
  /**
   * Add the parameters from [request] to [connection]
   */
  @Throws(IOException::class)
  fun addFieldsInRequest(connection: HttpURLConnection, request: HttpRequest) {
    // Method and headers are set before the output stream is requested, since HttpURLConnection
    // rejects these once the connection is open.
    connection.requestMethod = request.method.toString()
    for (entry in request.headers) {
      connection.setRequestProperty(entry.key, entry.value)
    }
    // The body text comes from contentBlock; when there is no body or the block yields null, the
    // output stream is never opened and nothing is written.
    request.body?.contentBlock?.invoke()?.let {
      connection.outputStream.use { os: OutputStream? ->
        BufferedWriter(OutputStreamWriter(os)).use { writer ->
          writer.write(it)
          writer.flush()
        }
      }
    }
  }

  /**
   * Parse the response from the [connection] into the type defined by [responseClass]
   */
  fun <T> handleNetworkResponse(
    connection: HttpURLConnection,
    responseClass: Class<T>,
    responseListener: HttpResponseListener<T>,
    gson: Gson?,
    logger: Logger?,
  ) {
    // Only exactly 200 counts as success, so a 204 reaches onFailure with "Received status code
    // 204 instead of 200."
    if (connection.responseCode == HttpURLConnection.HTTP_OK) {
      val responseCode = connection.responseCode
      val responseHeaders = getResponseHeaders(connection)
      val response = parseNetworkResponse(
        connection = connection,
        responseClass = responseClass,
        gson = gson,
        logger = logger,
      )
      responseListener.onSuccess(
        HttpResponse(
          statusCode = responseCode,
          headers = responseHeaders,
          body = response
        )
      )
    } else {
      val unexpectedResponseMessage = "Something went wrong. " +
        "Received status code ${connection.responseCode} instead of 200."
      responseListener.onFailure(unexpectedResponseMessage)
    }
  }

  /** Returns the headers in the response */
  private fun getResponseHeaders(connection: HttpURLConnection): Map<String, String> {
    val headers = mutableMapOf<String, String>()
    // When a header carries several values, each write replaces the previous one, so the last
    // value is kept; the null key that HttpURLConnection uses for the status line is skipped.
    for (entry in connection.headerFields) {
      entry.key?.let { key ->
        entry.value.forEach {
          headers[key] = it
        }
      }
    }
    return headers
  }

  /**
   * Parse the content of the response into the type defined by [responseClass]
   */
  private fun <T> parseNetworkResponse(
    connection: HttpURLConnection,
    responseClass: Class<T>,
    gson: Gson?,
    logger: Logger?,
  ): T? {
    BufferedReader(InputStreamReader(connection.inputStream)).use {
      val stringResponse = it.readText()

      // Branch order matters: String is tested first, so a responseClass of Any also matches it
      // and receives the raw text.
      return when {
        responseClass.isInstance("") -> {
          logger?.debug(TAG) { "Parsing response as String" }
          stringResponse as? T
        }
        responseClass.isInstance(JSONObject()) -> {
          logger?.debug(TAG) { "Parsing response as JSONObject" }
          // An empty body gives null instead of passing it to the JSONObject constructor, which
          // throws on empty input.
          if (stringResponse.isNotEmpty()) {
            JSONObject(stringResponse)
          } else {
            null
          } as T
        }
        DataModel::class.java.isAssignableFrom(responseClass) -> {
          logger?.debug(TAG) { "Parsing response as ${responseClass.simpleName} data model" }
          // Data models are decoded with Gson; when gson is null the result is null.
          gson?.fromJson(stringResponse, responseClass) as T
        }
        // Every class not handled above, except ByteArray, gets the body wrapped in a
        // ByteArrayInputStream over its default-charset bytes.
        !ByteArray::class.java.isAssignableFrom(responseClass) -> {
          logger?.debug(TAG) { "Parsing response as ByteArrayInputStream" }
          ByteArrayInputStream(stringResponse.toByteArray()) as T
        }
        else -> {
          logger?.debug(TAG) { "Parsing response as ByteArray" }
          stringResponse.toByteArray() as? T
        }
      }
    }
  }
}

private const val TAG = "HttpURLConnectionHelper"
