package com.linkedin.audiencenetwork.core.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/**
 * Base interface representing the requirements for a WorkerClass to ne scheduled by the Android
 * [WorkManager] service for this SDK. This includes an interface for creating the Worker class at
 * runtime, and automatically scheduling the work request when the customized worker is initialized
 *
 */
interface CustomizedWorker<T> {
    /**
     * Method getting called by when the Android WorkManager service wants to create the Worker class
     *
     * @param appContext the application [Context]
     * @param workerParams the [WorkerParameters] to pass to the Worker class
     * @return a [CoroutineWorker] instance ready to be scheduled
     */
    fun create(
        appContext: Context,
        workerParams: WorkerParameters
    ): CoroutineWorker

    /**
     * Method used schedule (enqueue) the work request in the Android WorkManager service
     *
     * @param complete a function to be notified when the work is finished. This block won't
     * execute if the worker was cancelled
     */
    fun scheduleWork(
        complete: (Boolean) -> Unit = {}
    )

    /**
     * API to cancel the work request for the corresponding CustomizedWorker
     */
    fun cancelWork()
}
