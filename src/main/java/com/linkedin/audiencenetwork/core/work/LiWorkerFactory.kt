package com.linkedin.audiencenetwork.core.work

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import java.util.concurrent.ConcurrentHashMap

private const val TAG = "LiWorkerFactory"

/**
 * The Audience Network [WorkerFactory]
 *
 */
object LiWorkerFactory : CoroutineWorkerFactory() {

    private val workerClassToWorkRequestMap: MutableMap<String, WorkRequestInfo> = ConcurrentHashMap()
    private val workerClassToFactoryMap: MutableMap<String, CoroutineWorkerFactory> = ConcurrentHashMap()

    // Work Manager created these three types
    private data class WorkRequestInfo(
        val appContext: Context,
        val workerClassName: String,
        val workerParameters: WorkerParameters
    )

    /**
     * Every worker this factory returns is a CoroutineWorker, or null.
     */
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? {
        return createCoroutineWorker(appContext, workerClassName, workerParameters)
    }

    @Synchronized
    override fun createCoroutineWorker(
        appContext: Context, workerClassName: String, workerParameters: WorkerParameters
    ): CoroutineWorker? {
        return workerClassToFactoryMap[workerClassName]?.let { factory ->
            factory.createCoroutineWorker(appContext, workerClassName, workerParameters)
                ?.also { removeWorkFromQueue(workerClassName) }
        }.also {
            // Remember the request until a factory for this worker is registered
            if (it == null) {
                // Only the latest pending request per class name is kept; an earlier one is
                // overwritten.
                addWorkToQueue(appContext, workerClassName, workerParameters)
            }
            Log.i(TAG, "createWorker($workerClassName) returning > $it")
        }
    }

    @Synchronized
    private fun addWorkToQueue(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ) {
        workerClassToWorkRequestMap[workerClassName] =
            WorkRequestInfo(appContext, workerClassName, workerParameters)
    }

    @Synchronized
    private fun removeWorkFromQueue(
        workerClassName: String
    ): WorkRequestInfo? {
        return workerClassToWorkRequestMap.remove(workerClassName)
    }

    /**
     * Initialize the Audience Network WorkFactory implementation at startup
     *
     * @receiver the [CoroutineWorkerFactory] instance for this Audience Network module
     * @param moduleWorkers the Workers customized for this Audience Network module
     */
    @Synchronized
    fun CoroutineWorkerFactory.initialize(vararg moduleWorkers: CustomizedWorker<*>) {
        moduleWorkers.forEach {
            // The key must match the class name WorkManager passes to createWorker, or requests
            // are queued and never matched.
            val name = it.javaClass.name
            workerClassToFactoryMap[name] = this
            // A queued entry means WorkManager asked for this worker before its factory was
            // registered, so the work is scheduled again now; the stored parameters are dropped
            // unused.
            removeWorkFromQueue(name)?.let { _ ->
                it.scheduleWork()
            }
        }
    }

    /**
     * Stop scheduling a list of [CustomizedWorker]
     *
     * @param customizedWorkers the list of [CustomizedWorker]
     */
    @Synchronized
    fun CoroutineWorkerFactory.shutdown(vararg customizedWorkers: CustomizedWorker<*>) {
        // Factory registrations stay in place, so a later createWorker call for these classes
        // still finds a factory.
        customizedWorkers.forEach {
            it.cancelWork()
        }
    }
}
