/*
 * Reads a stored value back from a file in the storage's module directory, as a suspend function
 * that takes a coroutine scope. The requested type picks both the file name and how the read text
 * is converted. Any failure to open or read the file is reported and yields null.
 */
package com.linkedin.audiencenetwork.core.internal.persistence

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * Gets the contents of a file by key and desired typeclass.
 * Returns null if failure occurred while reading file.
 */
@Suppress("UNCHECKED_CAST")
internal class FileStorageGetFromFile<T : Any>(
    private val valueType: KClass<T>,
    private val key: String,
    private val fileStorage: FileStorage
) : suspend (CoroutineScope) -> T? {

    override suspend fun invoke(scope: CoroutineScope): T? {
        // JSONObject maps to key.json, InputStream and ByteArray map to key.txt, and other types
        // use the bare key; for example, key "cfg" read as JSONObject opens cfg.json.
        val fileName = when (valueType) {
            JSONObject::class -> "$key.json"
            InputStream::class, ByteArray::class -> "$key.txt"
            else -> key
        }
        val fileToRead = File(fileStorage.moduleDirectory, fileName)

        // If the file is missing or cannot be opened, the read ends here with null after
        // reporting, and no text is read.
        val fileInputStream = try { FileInputStream(fileToRead) } catch (exception: Exception) {
            fileStorage.liUncaughtExceptionHandler.reportNonFatalAndThrowInDebug(
                "FileStorage", FileStorageGetFileInputStreamClosure2x1(key), exception
            )
            return null
        }

        return try {
            // use closes the stream even when reading throws, and the whole file is read as one
            // string.
            val data: String = fileInputStream.use { it ->
                it.bufferedReader().readText()
            }

            // Types other than these four yield null, even after the file was read successfully.
            when (valueType) {
                String::class -> data as T
                JSONObject::class -> JSONObject(data) as T
                ByteArray::class -> data.toByteArray() as T
                InputStream::class -> ByteArrayInputStream(data.toByteArray()) as T
                else -> null
            }
        } catch (exception: Exception) {
            fileStorage.liUncaughtExceptionHandler.reportNonFatalAndThrowInDebug(
                "FileStorage", FileStorageGetClosure2x1(key), exception
            )
            null
        }
    }
}
