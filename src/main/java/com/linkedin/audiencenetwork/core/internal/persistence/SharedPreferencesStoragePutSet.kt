package com.linkedin.audiencenetwork.core.internal.persistence

import kotlin.reflect.KClass

import kotlinx.coroutines.CoroutineScope

/**
 * Stores a set of values for a specified key in the SharedPreferences.
 *
 * @param elementClass The class type of the elements in the set.
 * @param storage The storage whose SharedPreferences receive the set.
 * @param key The key to associate with the set of values in SharedPreferences.
 * @param value The set of values to store in SharedPreferences.
 * @return `true` if the set was successfully stored, `false` otherwise.
 */
internal class SharedPreferencesStoragePutSet(
    private val elementClass: KClass<*>,
    private val storage: SharedPreferencesStorage,
    private val key: String,
    private val value: Set<Any>,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean =
        when (elementClass) {
            String::class -> {
                // Elements are stored through toString, so two elements with the same text
                // collapse into one. commit writes synchronously before this returns.
                storage.getSharedPreferences().edit().putStringSet(key, value.map { it.toString() }.toSet())
                    .commit()
                true
            }
            else -> {
                // Only String element classes are stored. Any other class is logged and gives
                // false.
                storage.logger.debug(
                    "SharedPreferencesStorage",
                    { "Can't store value: $value as no matching type exists" },
                )
                false
            }
        }
}
