/*
 * Removes a key from shared preferences or file storage, as chosen by the storage type, and
 * returns that storage's result.
 */
package com.linkedin.audiencenetwork.core.internal.persistence

import kotlinx.coroutines.CoroutineScope

/**
 * Removes the key from the given storage type.
 */
internal class KeyValueStoreImplRemoveFromStorage(
    private val storage: DataStorageType,
    private val keyValueStore: KeyValueStoreImpl,
    private val key: String
) : suspend (CoroutineScope) -> Boolean {
    /**
     * With no else branch, this when must cover every DataStorageType value.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean = when (storage) {
        DataStorageType.SHARED_PREFERENCES -> keyValueStore.sharedPreferencesStorage.remove(key)
        DataStorageType.FILE -> keyValueStore.fileStorage.remove(key)
    }
}
