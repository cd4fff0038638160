package com.linkedin.audiencenetwork.core.networking

/**
 * A class representing the request body and associated metadata.
 *
 * @property contentType a string representing content type (e.g. "application/json; charset=utf-8")
 * @property contentBlock a block producing the request content
 */
open class HttpRequestBody (
    val contentType: String,
    val contentBlock: () -> String,
) {
    /**
     * Off by default, so toString never runs contentBlock. When on, every toString call evaluates
     * the block again.
     */
    var printContent: Boolean = false

    override fun toString(): String {
        if (printContent) {
            val payload = contentBlock()
            // An empty payload prints nothing rather than an empty --data flag.
            if (payload.isNotEmpty()) {
                return "--data $'$payload'"
            }
        }
        return ""
    }
}
