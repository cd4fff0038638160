/*
 * Declares a suspending key-value persistence contract: callers write a value under a string key
 * with one of the typed put overloads and read it back with the matching typed getter, which
 * returns a nullable result. Every operation is a suspend function, so calls must come from a
 * coroutine or another suspend function.
 */
package com.linkedin.audiencenetwork.core.persistence

import com.linkedin.audiencenetwork.core.data.DataModel
import java.io.InputStream
import kotlin.reflect.KClass
import org.json.JSONObject

/**
 * An interface which defines a medium from which data can be retrieved or persisted locally.
 * Data is persisted using key-value pairs.
 */
interface KeyValueStore {
    suspend fun put(key: String, data: JSONObject): Boolean
    suspend fun put(key: String, value: Int): Boolean
    suspend fun put(key: String, value: Float): Boolean
    suspend fun put(key: String, value: String): Boolean
    suspend fun put(key: String, value: Boolean): Boolean
    suspend fun put(key: String, value: Long): Boolean
    suspend fun put(key: String, data: ByteArray): Boolean
    suspend fun put(key: String, stream: InputStream): Boolean
    suspend fun put(key: String, model: DataModel): Boolean
    /**
     * Generic type arguments are erased at runtime, so the element class is passed explicitly here
     * and to getSet to tell implementations what type the set holds.
     */
    suspend fun <T : Any> put(key: String, value: Set<T>, elementClass: KClass<T>): Boolean
    suspend fun getJSONObject(key: String): JSONObject?
    suspend fun getString(key: String): String?
    suspend fun getInt(key: String): Int?
    suspend fun getFloat(key: String): Float?
    suspend fun getBoolean(key: String): Boolean?
    suspend fun getLong(key: String): Long?
    suspend fun getByteArray(key: String): ByteArray?
    suspend fun getInputStream(key: String): InputStream?
    suspend fun <T : DataModel> getDataModel(key: String, modelClass: KClass<T>): T?
    suspend fun <T : Any> getSet(key: String, elementClass: KClass<T>): Set<T>?
    suspend fun remove(key: String): Boolean
    /**
     * Unlike remove, this takes no key, so it acts on the store as a whole.
     */
    suspend fun clear(): Boolean
    suspend fun contains(key: String): Boolean
}
