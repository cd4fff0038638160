/*
 * Stores typed values under string keys by sending each write to one of two backends and
 * recording, per key, which backend holds it in a directory kept by DirectorySharedPreferences.
 * Strings, numbers, booleans, sets and DataModel objects always go to SharedPreferencesStorage,
 * while JSON objects, byte arrays and streams go to FileStorage once they reach 2 MiB. A write
 * removes any earlier value for the key, then writes the backend, then records the directory
 * entry. Reads, contains and removals look in the directory first and return null or false when it
 * has no entry. Construction launches file-storage initialization on the IO context while it holds
 * the injected mutex.
 */
package com.linkedin.audiencenetwork.core.internal.persistence

import android.content.Context
import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.ModuleType
import com.linkedin.audiencenetwork.core.data.DataModel
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.persistence.KeyValueStore
import java.io.InputStream
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * It uses [SharedPreferencesStorage] for [JSONObject]s, [ByteArray] and [InputStream]s that are
 * smaller than 2 MB and [FileStorage] for those that are larger, it also takes
 * care of managing which storage holds a specific key and makes sure to filter requests to the
 * corresponding storage.
 */
internal class KeyValueStoreImpl(
    appContext: Context,
    moduleName: String,
    @ModuleType("CORE_MODULE") private val logger: Logger,
    @CoroutineContextType("IO_COROUTINE_CONTEXT") private val ioCoroutineContext: CoroutineContext,
    liUncaughtExceptionHandler: LiUncaughtExceptionHandler,
    private val mutex: Mutex,
    gson: Gson
) : KeyValueStore {

    /**
     * File-backed storage for large JSON objects, byte arrays and streams; the init block prepares
     * it through initializeAll.
     */
    internal val fileStorage: FileStorage = FileStorage(
        appContext,
        moduleName,
        logger,
        ioCoroutineContext,
        liUncaughtExceptionHandler
    )
    /**
     * Holds every value below the size threshold, plus every string, number, boolean, set and
     * DataModel value regardless of size.
     */
    internal val sharedPreferencesStorage: SharedPreferencesStorage =
        SharedPreferencesStorage(
            appContext,
            moduleName,
            logger,
            ioCoroutineContext,
            liUncaughtExceptionHandler,
            gson
        )
    /**
     * Maps each key to the DataStorageType that holds its value; every get, contains and remove
     * looks here first, so this class cannot reach a value that has no entry here.
     */
    private val directorySharedPreferences: DirectorySharedPreferences =
        DirectorySharedPreferences(appContext, ioCoroutineContext)

    init {
        // Initialization runs in a fresh scope, so the constructor returns before file storage is
        // initialized; the finally block releases the lock even if initialization throws.
        CoroutineScope(ioCoroutineContext).launch {
            mutex.lock()
            try {
                initializeStores()
            } finally {
                mutex.unlock()
            }
        }
    }

    /**
     * Each scalar put takes the same path: it removes any earlier value under the key from
     * whichever storage holds it, writes the value to shared preferences, then records
     * SHARED_PREFERENCES for the key in the directory.
     */
    override suspend fun put(key: String, value: String): Boolean =
        withContext(ioCoroutineContext) {
            putInSharedPreferencesStorage(key, value)
        }

    override suspend fun put(key: String, value: Boolean): Boolean =
        withContext(ioCoroutineContext) {
            putInSharedPreferencesStorage(key, value)
        }

    override suspend fun put(key: String, value: Int): Boolean =
        withContext(ioCoroutineContext) {
            putInSharedPreferencesStorage(key, value)
        }

    override suspend fun put(key: String, value: Long): Boolean =
        withContext(ioCoroutineContext) {
            putInSharedPreferencesStorage(key, value)
        }

    override suspend fun put(key: String, value: Float): Boolean =
        withContext(ioCoroutineContext) {
            putInSharedPreferencesStorage(key, value)
        }

    override suspend fun <T : Any> put(
        key: String,
        value: Set<T>,
        elementClass: KClass<T>
    ): Boolean =
        withContext(ioCoroutineContext) {
            putSetInSharedPreferencesStorage(
                key = key,
                value = value,
                elementClass = elementClass
            )
        }

    override suspend fun put(key: String, data: JSONObject): Boolean =
        withContext(ioCoroutineContext) {
            // Size is measured on the JSON text encoded as UTF-8, so a multi-byte character counts
            // as more than one byte; for example, 1,500,000 ASCII characters stay in shared
            // preferences.
            if (!dataIsLarge(data)) {
                putInSharedPreferencesStorage(key, data)
            } else {
                putInFile(key, data)
            }
        }

    override suspend fun put(key: String, data: ByteArray): Boolean =
        withContext(ioCoroutineContext) {
            if (dataIsLarge(data)) {
                putInFile(key, data)
            } else {
                putInSharedPreferencesStorage(key, data)
            }
        }

    override suspend fun put(key: String, stream: InputStream): Boolean =
        withContext(ioCoroutineContext) {
            // The whole stream is read into memory and closed by use, because its size must be
            // known before a storage is chosen. A fresh ByteArrayInputStream is then handed on,
            // since the original is consumed. Passing the byte array to dataIsLarge keeps that
            // check from reading a stream.
            val data = stream.use { it.readBytes() }
            if (!dataIsLarge(data)) {
                putInSharedPreferencesStorage(key, data.inputStream())
            } else {
                putInFile(key, data.inputStream())
            }
        }

    override suspend fun put(key: String, model: DataModel): Boolean =
        withContext(ioCoroutineContext) {
            putInSharedPreferencesStorage(key, model)
        }

    override suspend fun getString(key: String): String? =
        withContext(ioCoroutineContext) {
            // A key with no directory entry gives null without touching either storage; a key
            // recorded as FILE also gives null, because strings are only ever written to shared
            // preferences.
            val storageInformation = getStorageInformation(key) ?: return@withContext null
            when (storageInformation) {
                DataStorageType.SHARED_PREFERENCES -> getFromSharedPreferencesStorage(
                    key,
                    String::class
                )
                else -> null
            }
        }

    override suspend fun getBoolean(key: String): Boolean? =
        withContext(ioCoroutineContext) {
            // Same lookup as getString; booleans, ints, longs, floats and sets are only written to
            // shared preferences, so a FILE entry gives null for them too.
            val storageInformation = getStorageInformation(key) ?: return@withContext null
            when (storageInformation) {
                DataStorageType.SHARED_PREFERENCES -> getFromSharedPreferencesStorage(
                    key,
                    Boolean::class
                )
                else -> null
            }
        }

    override suspend fun getInt(key: String): Int? =
        withContext(ioCoroutineContext) {
            val storageInformation = getStorageInformation(key) ?: return@withContext null
            when (storageInformation) {
                DataStorageType.SHARED_PREFERENCES -> getFromSharedPreferencesStorage(
                    key,
                    Int::class
                )
                else -> null
            }
        }

    override suspend fun getLong(key: String): Long? =
        withContext(ioCoroutineContext) {
            val storageInformation = getStorageInformation(key) ?: return@withContext null
            when (storageInformation) {
                DataStorageType.SHARED_PREFERENCES -> getFromSharedPreferencesStorage(
                    key,
                    Long::class
                )
                else -> null
            }
        }

    override suspend fun getFloat(key: String): Float? =
        withContext(ioCoroutineContext) {
            val storageInformation = getStorageInformation(key) ?: return@withContext null
            when (storageInformation) {
                DataStorageType.SHARED_PREFERENCES -> getFromSharedPreferencesStorage(
                    key,
                    Float::class
                )
                else -> null
            }
        }

    override suspend fun <T : Any> getSet(
        key: String,
        elementClass: KClass<T>
    ): Set<T>? =
        withContext(ioCoroutineContext) {
            val storageInformation = getStorageInformation(key) ?: return@withContext null
            when (storageInformation) {
                DataStorageType.SHARED_PREFERENCES -> getSetFromSharedPreferencesStorage(
                    key,
                    elementClass
                )
                else -> null
            }
        }

    override suspend fun getJSONObject(key: String): JSONObject? =
        withContext(ioCoroutineContext) {
            val storageInformation = getStorageInformation(key) ?: return@withContext null
            // A JSON object may be in either storage, depending on its size when it was written,
            // so both branches are reachable; the when has no else because it covers every
            // DataStorageType.
            return@withContext when (storageInformation) {
                DataStorageType.SHARED_PREFERENCES -> getFromSharedPreferencesStorage(
                    key,
                    JSONObject::class
                )
                DataStorageType.FILE -> fileStorage.get(
                    key,
                    JSONObject::class
                )
            }
        }

    override suspend fun getByteArray(key: String): ByteArray? =
        withContext(ioCoroutineContext) {
            val storageInformation = getStorageInformation(key) ?: return@withContext null
            return@withContext when (storageInformation) {
                DataStorageType.SHARED_PREFERENCES -> getFromSharedPreferencesStorage(
                    key,
                    ByteArray::class
                )
                DataStorageType.FILE -> fileStorage.get(
                    key,
                    ByteArray::class
                )
            }
        }

    override suspend fun getInputStream(key: String): InputStream? =
        withContext(ioCoroutineContext) {
            val storageInformation = getStorageInformation(key) ?: return@withContext null
            return@withContext when (storageInformation) {
                DataStorageType.SHARED_PREFERENCES -> getFromSharedPreferencesStorage(
                    key,
                    InputStream::class
                )
                DataStorageType.FILE -> fileStorage.get(
                    key,
                    InputStream::class
                )
            }
        }

    override suspend fun <T : DataModel> getDataModel(
        key: String,
        modelClass: KClass<T>
    ): T? =
        withContext(ioCoroutineContext) {
            val storageInformation = getStorageInformation(key) ?: return@withContext null
            when (storageInformation) {
                // DataModel reads call the storage directly instead of going through
                // getFromSharedPreferencesStorage, and pass the caller's model class on unchanged.
                DataStorageType.SHARED_PREFERENCES -> sharedPreferencesStorage.getDataModel(
                    key,
                    modelClass
                )
                else -> null
            }
        }

    override suspend fun contains(key: String): Boolean =
        withContext(ioCoroutineContext) {
            // The directory entry and the backend must both report the key; if the entry exists
            // but the storage no longer has the value, the result is false.
            val storageInformation = getStorageInformation(key) ?: return@withContext false
            return@withContext when (storageInformation) {
                DataStorageType.SHARED_PREFERENCES -> sharedPreferencesStorage.contains(key)
                DataStorageType.FILE -> fileStorage.contains(key)
            }
        }

    override suspend fun remove(key: String): Boolean =
        withContext(ioCoroutineContext) {
            val storageInformation = getStorageInformation(key) ?: return@withContext false
            // The key is checked again with containsInDirectory. The directory entry is removed
            // before the value, and the value is deleted only if that removal succeeds; the result
            // is then whatever the storage removal returns.
            if (!directorySharedPreferences.containsInDirectory(key)) return@withContext false
            else if (directorySharedPreferences.removeFromDirectory(key)) {
                return@withContext remove(key, storageInformation)
            }
            return@withContext false
        }

    override suspend fun clear(): Boolean =
        withContext(ioCoroutineContext) {
            // The && short-circuits: if clearing shared preferences returns false, file storage is
            // not cleared and the result is false.
            sharedPreferencesStorage.clearAll() && fileStorage.clearAll()
        }

    private suspend fun initializeStores(): Boolean =
        withContext(ioCoroutineContext) {
            fileStorage.initializeAll()
        }

    /**
     * Every read, contains, remove and putInFile goes through this lookup; null means the key was
     * never recorded or has since been removed.
     */
    private suspend fun getStorageInformation(key: String): DataStorageType? =
        withContext(ioCoroutineContext) {
            return@withContext directorySharedPreferences.getFromDirectory(key)
        }

    private suspend fun <T> putInFile(key: String, data: T): Boolean =
        withContext(ioCoroutineContext) {
            // An existing key of either storage type is removed first; if that removal fails, the
            // write is abandoned and false is returned, leaving the old value in place. After the
            // file is written, the key is recorded as FILE, and storeInDirectory deletes the file
            // again if recording fails.
            return@withContext if (getStorageInformation(key) != null && !remove(key)) {
                false
            } else {
                if (fileStorage.put(key, data)) {
                    storeInDirectory(key, DataStorageType.FILE)
                } else {
                    false
                }
            }
        }

    private suspend fun <T> putInSharedPreferencesStorage(key: String, value: T): Boolean =
        withContext(ioCoroutineContext) {
            // The removal result is ignored because it is false for a key that is not stored yet,
            // which is the normal case on a first write.
            remove(key)
            if (!sharedPreferencesStorage.put(key, value)) {
                return@withContext false
            }
            else {
                return@withContext storeInDirectory(key, DataStorageType.SHARED_PREFERENCES)
            }
        }

    private suspend fun <T: Any> putSetInSharedPreferencesStorage(
        key: String,
        value: Set<T>,
        elementClass: KClass<T>
    ): Boolean =
        withContext(ioCoroutineContext) {
            // Same sequence as putInSharedPreferencesStorage, but with the set-specific write,
            // which also takes the element class.
            remove(key)
            if (!sharedPreferencesStorage.putSet(key, value, elementClass)) {
                return@withContext false
            }
            else {
                return@withContext storeInDirectory(key, DataStorageType.SHARED_PREFERENCES)
            }
        }

    private suspend fun <T: Any> getFromSharedPreferencesStorage(
        key: String,
        valueType: KClass<T>
    ): T? =
        withContext(ioCoroutineContext){
            sharedPreferencesStorage.get(key, valueType)
        }

    private suspend fun <T: Any> getSetFromSharedPreferencesStorage(
        key: String,
        elementClass: KClass<T>
    ): Set<T>? =
        withContext(ioCoroutineContext){
            sharedPreferencesStorage.getSet(key, elementClass)
        }

    private suspend fun storeInDirectory(
        key: String,
        dataStorageType: DataStorageType
    ): Boolean =
        withContext(ioCoroutineContext) {
            // Recording the storage type is the last step of every successful put, so a value
            // counts as stored only once the directory knows where it is.
            if (directorySharedPreferences.storeInDirectory(
                    key, dataStorageType
                )
            ) {
                true
            } else {
                // storing in the directory failed, so the value is deleted from the storage used
                remove(key, dataStorageType)
                false
            }
        }

    /**
     * Deletes the value from the named storage only; the work is done by a
     * KeyValueStoreImplRemoveFromStorage block, built from the storage type, this store and the
     * key, and passed to withContext on the IO context.
     */
    private suspend fun remove(key: String, storage: DataStorageType): Boolean =
        withContext(ioCoroutineContext, KeyValueStoreImplRemoveFromStorage(storage, this, key))

    /**
     * The size is converted to whole mebibytes by integer division, and only a result above 1
     * counts as large, so the threshold is 2,097,152 bytes. For example, 2,097,151 bytes gives 1
     * and stays small, while 2,097,152 gives 2 and is large. Any type other than JSONObject,
     * ByteArray or InputStream keeps size 0 and is never large.
     */
    private fun <T> dataIsLarge(data: T): Boolean {
        var dataSize = 0
        @Suppress("UNCHECKED_CAST")
        when (data) {
            is JSONObject -> {
                dataSize = data.toString().toByteArray().size
            }
            is ByteArray -> {
                dataSize = data.size
            }
            is InputStream -> {
                // Measuring an InputStream here reads it to the end and closes it, so a stream
                // checked this way cannot be read again.
                dataSize = data.use { it.readBytes().size }
            }
        }
        val mbSize = dataSize / BytesInMb
        return mbSize > 1
    }

    companion object {

        /**
         * Bytes in one mebibyte (1024 × 1024), the divisor dataIsLarge uses.
         */
        private const val BytesInMb = 1_048_576
    }
}
