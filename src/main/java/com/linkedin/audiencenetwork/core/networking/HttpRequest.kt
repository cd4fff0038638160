package com.linkedin.audiencenetwork.core.networking

/**
 * Class representing an http request to execute with a [NetworkService].
 *
 * @param url the url which this request should be made to
 */
class HttpRequest(
    val url: String,
) {
    enum class Method {
        GET, POST, PUT, DELETE, HEAD
    }

    /**
     * Optional tag attached to this request.
     */
    var tag: String? = null

    /**
     * The HTTP method this request should be made with.
     */
    var method: Method = Method.POST

    /**
     * The HTTP headers that should be set for this request.
     */
    var headers: Map<String, String> = mutableMapOf()

    /**
     * Flag indicating whether this request should be retried.
     */
    var shouldRetryRequest: Boolean = false

    /**
     * The body of the request.
     */
    var body: HttpRequestBody? = null

    /**
     * Returns this request as an equivalent curl command.
     */
    override fun toString(): String {
        // Renders as curl: method flag, quoted url, one -H per header, then the body text.
        val sb = StringBuilder("curl")
        sb.append(" -X ").append(method.name)
        sb.append(" '$url'")
        headers.forEach { (key, value) ->
            sb.append(" -H '$key: $value'")
        }
        // The body's toString yields an empty string unless printContent is set, so payloads stay
        // out of this output by default.
        body?.let {
            sb.append(" $it")
        }
        return sb.toString()
    }
}
