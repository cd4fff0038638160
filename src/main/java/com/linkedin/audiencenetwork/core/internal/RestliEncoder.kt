/*
 * Turns a kotlinx JSON tree into a URL value: objects become (key:value,...), arrays become
 * List(...), and primitive contents are URL-encoded as UTF-8 form text. getEncodedValue is the
 * only public entry point, and it dispatches through the JsonElement overload, which recurses into
 * the map and list overloads.
 */
package com.linkedin.audiencenetwork.core.internal

import java.net.URLEncoder

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object RestliEncoder {

    private const val restliUrlKeyValueSeparator = ":"
    private const val restliUrlParamSeparator = ","
    private const val restliUrlObjectStart = "("
    private const val restliUrlObjectEnd = ")"
    private const val restliUrlEmptyString = "''"
    private const val restliUrlListDeclaration = "List"

    /**
     * Converts the value into a string that can be used as part of a URL.
     */
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    fun getEncodedValue(value: JsonElement): String {
        return try {
            // A null result from encode also becomes the quoted empty marker ''.
            encode(value) ?: restliUrlEmptyString
        } catch (e: Exception) {
            // Fall back to an empty value when encoding fails
            restliUrlEmptyString
        }
    }

    private fun encode(map: Map<String, JsonElement>): String {
        // Keys go through the string overload, so a key "a b" becomes a+b. An empty object yields
        // () because joinToString still emits the prefix.
        val encodedSubMap = map.map {
            arrayOf(
                encode(it.key),
                restliUrlKeyValueSeparator,
                encode(it.value)
            ).joinToString(separator = "")
        }.joinToString(prefix = restliUrlObjectStart, separator = restliUrlParamSeparator)
        return "$encodedSubMap$restliUrlObjectEnd"
    }

    private fun encode(list: List<JsonElement>): String {
        // Example: [1,"x"] gives List(1,x), and an empty array gives List().
        val elements = list.map { encode(it) }
            .joinToString(
                prefix = "$restliUrlListDeclaration$restliUrlObjectStart",
                separator = restliUrlParamSeparator
            )
        return "$elements$restliUrlObjectEnd"
    }

    private fun encode(parameter: JsonElement): String? {
        return when (parameter) {
            is JsonPrimitive -> encode(parameter.content)
            is JsonArray -> encode(parameter.toList())
            is JsonObject -> encode(parameter.toMap())
            else -> null
        }
    }

    private fun encode(stringToEncode: String): String =
        URLEncoder.encode(stringToEncode, "UTF-8").ifEmpty { restliUrlEmptyString }
}
