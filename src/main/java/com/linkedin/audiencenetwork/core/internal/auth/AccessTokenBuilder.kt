/*
 * Turns a JSON object response into an AccessToken and stamps it with the current clock time in
 * milliseconds, so the token's lifetime counts from when it was built. Only the JSONObject builder
 * produces a model. The array, no-argument and Rest.li encoding builders all return null.
 */
package com.linkedin.audiencenetwork.core.internal.auth

import com.linkedin.audiencenetwork.core.Clock
import com.linkedin.audiencenetwork.core.ModuleType
import com.linkedin.audiencenetwork.core.auth.AccessToken
import com.linkedin.audiencenetwork.core.data.DataModel
import com.linkedin.audiencenetwork.core.data.DataModelBuilder
import com.linkedin.audiencenetwork.core.logging.Logger

import javax.inject.Inject
import javax.inject.Singleton

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

private const val TAG = "AccessTokenBuilder"

@Singleton
open class AccessTokenBuilder @Inject constructor(
    @ModuleType("CORE_MODULE") private val logger: Logger,
    private val clock: Clock,
) : DataModelBuilder {
    override fun build(response: JSONObject): DataModel? {
        return try {
            AccessToken(
                response.getString("token"),
                response.getLong("expiresInSeconds"),
                clock.getCurrentTimestamp().timestampInMillis,
            )
        } catch (e: JSONException) {
            // If "token" or "expiresInSeconds" is missing or can't be converted, a JSONException
            // is thrown. It is logged along with the whole response and turned into a null result
            // instead of being propagated.
            logger.warn(TAG, { "Failed to map JSON element for response: $response while building 'AccessToken'" }, e)
            null
        }
    }

    override fun build(response: JSONArray): DataModel? {
        return null
    }

    override suspend fun build(): DataModel? = null

    override suspend fun buildWithRestLiEncoding(): String? = null
}
