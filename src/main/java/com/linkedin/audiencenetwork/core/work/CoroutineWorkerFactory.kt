package com.linkedin.audiencenetwork.core.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters

/**
 * Only create Workers that require a Coroutine conforms to this WorkFactory interface instead of
 * the default [WorkerFactory].
 *
 * This is an abstract class instead of an interface because [WorkerFactory] is as well
 *
 */
abstract class CoroutineWorkerFactory : WorkerFactory() {
    /**
     * The [createWorker] type when dealing with Coroutines
     *
     * @param appContext the application [Context]
     * @param workerClassName the full qualified class name of the worker to create
     * @param workerParameters the [WorkerParameters] sent to the worker when scheduling it
     * @return the created [CoroutineWorker], or null if it could not be created
     */
    abstract fun createCoroutineWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): CoroutineWorker?
}
