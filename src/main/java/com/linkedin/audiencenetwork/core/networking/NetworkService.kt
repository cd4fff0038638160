package com.linkedin.audiencenetwork.core.networking

import com.linkedin.audiencenetwork.core.Service
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy

/**
 * Interface used by the core module to make network calls.
 */
interface NetworkService : Service {

    /**
     * Asynchronously executes the given [HttpRequest] and passes the response to the given [HttpResponseListener]
     * @param request the [HttpRequest] to execute
     * @param listener the [HttpResponseListener] to be notified of the response to the request
     * @param responseClass the class of the data type wrapped by the [HttpResponse]
     * @param httpInterceptors a list of [HttpInterceptor]. If specified, the execute call will be
     * intercepted before actually going to the network layer. If the intercept list is not provided
     * or is empty, no interception will be executed.
     */
    fun <T> execute(
        request: HttpRequest,
        listener: HttpResponseListener<T>,
        responseClass: Class<T>,
        httpInterceptors: List<HttpInterceptor>
    )

    /**
     * Asynchronously executes the given [HttpRequest] and passes the response to the given [HttpResponseListener]
     * @param request the [HttpRequest] to execute
     * @param httpInterceptor [HttpInterceptor]. If specified, the execute call will be intercepted
     * before actually going to the network layer.
     * @param listener the [HttpResponseListener] to be notified of the response to the request
     * @param responseClass the class of the data type wrapped by the [HttpResponse]
     */
    fun <T> execute(
        request: HttpRequest,
        listener: HttpResponseListener<T>,
        responseClass: Class<T>,
        httpInterceptor: HttpInterceptor? = null
    )

    /**
     * Attempts to retrieve the cached object using the key specified.
     * Returns null if the object cannot be properly converted from JSON, or if the key is not in the cache.
     * @param key the key for the object
     * @param deserializer the [DeserializationStrategy] the class of the cached object
     */
    fun <T> getCachedDataModel(key: String, deserializer: DeserializationStrategy<T>): T

    /**
     * Stores a given value in the cache using the given key
     * @param key the key to save the object under
     * @param ttl the time to live for this object in the cache
     * @param serializer the [SerializationStrategy] used to serialize the value
     * @param value the value to be stored
     */
    fun <T> putDataModelInCache(key: String, serializer: SerializationStrategy<T>, value: T, ttl: Long? = null)

    /**
     * Deletes data from the cache if the key is present
     * @param key the cached data to remove key
     * @return a boolean indicating whether the data was found and removed from the cache
     */
    fun removeDataFromCache(key: String): Boolean
}
