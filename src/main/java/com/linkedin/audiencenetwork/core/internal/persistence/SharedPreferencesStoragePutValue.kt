/*
 * Writes one value under a key in the storage's SharedPreferences, always as a string, choosing
 * the conversion by the value's runtime type. It is a suspend function object, invoked with a
 * coroutine scope. Supported types return true. Any other type is logged and returns false without
 * writing.
 */
package com.linkedin.audiencenetwork.core.internal.persistence

import android.util.Base64

import com.linkedin.audiencenetwork.core.data.DataModel

import java.io.InputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Stores a value for a specified key in the SharedPreferences.
 *
 * @param value The value to store in SharedPreferences.
 * @param storage The storage whose SharedPreferences receive the value.
 * @param key The key to associate with the value in SharedPreferences.
 * @return `true` if the value was successfully stored, `false` otherwise.
 */
internal class SharedPreferencesStoragePutValue(
    private val value: Any,
    private val storage: SharedPreferencesStorage,
    private val key: String,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // Numbers and booleans become their toString form, so Int 42 is stored as "42" and readers
        // must parse it back.
        when (value) {
            is String -> storage.getSharedPreferences().edit().putString(key, value).commit()
            is Boolean -> storage.getSharedPreferences().edit().putString(key, value.toString()).commit()
            is Int -> storage.getSharedPreferences().edit().putString(key, value.toString()).commit()
            is Long -> storage.getSharedPreferences().edit().putString(key, value.toString()).commit()
            is Float -> storage.getSharedPreferences().edit().putString(key, value.toString()).commit()
            is JSONObject -> storage.getSharedPreferences().edit().putString(key, value.toString()).commit()
            is ByteArray -> {
                // DEFAULT flags wrap the output with line breaks, and every 3 input bytes encode
                // to 4 characters.
                val base64String =
                    Base64.encodeToString(
                        value,
                        Base64.DEFAULT,
                    )
                storage.getSharedPreferences().edit().putString(key, base64String).commit()
            }
            is InputStream -> {
                // withContext suspends until the closure finishes on the storage's IO context,
                // before the stream is read.
                withContext(storage.ioCoroutineContext, SharedPreferencesStoragePutClosure2x1(value))
                // Reads the whole stream as text here, after withContext returns, and use closes
                // the reader and stream afterwards.
                val result =
                    value.bufferedReader().use {
                        it.readText()
                    }
                storage.getSharedPreferences().edit().putString(key, result).commit()
            }
            is DataModel -> storage.getSharedPreferences().edit().putString(key, storage.gson.toJson(value)).commit()
            is Collection<*> -> storage.getSharedPreferences().edit().putString(key, storage.gson.toJson(value)).commit()
            else -> {
                // A Double, for example, matches no branch and lands here.
                storage.logger.debug("SharedPreferencesStorage", SharedPreferencesStoragePutClosure2x2(value, key))
                return false
            }
        }
        return true
    }
}
