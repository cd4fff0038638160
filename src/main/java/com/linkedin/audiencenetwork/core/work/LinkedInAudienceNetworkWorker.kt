package com.linkedin.audiencenetwork.core.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.logging.Logger
import dagger.Lazy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass

/**
 * This worker acts as a hook for workers and schedules them in WorkManager.
 *
 * When run, [doWork] creates the actual worker via [LiWorkerFactory] and
 * performs the work of that [CustomizedWorker].
 */
internal class LinkedInAudienceNetworkWorker(
    private val appContext: Context,
    private val workerParams: WorkerParameters,
) : CoroutineWorker(appContext, workerParams) {
    companion object {
        /**
         * Key under which the target worker's class name travels in the input data; doWork reads
         * it back with the same key.
         */
        private const val ARGUMENT_CLASS_NAME = "ARGUMENT_CLASS_NAME"

        /**
         * Uses the fully qualified class name, so the same string serves as unique work name, tag
         * and ARGUMENT_CLASS_NAME value. For example, a worker class a.b.FooWorker yields
         * "a.b.FooWorker".
         */
        fun getUniqueWorkName(worker: KClass<out CustomizedWorker<*>>) = worker.java.name

        /**
         * A null builder means a fresh, empty one is used. The class name is put last, so it
         * overrides any value the caller stored under the same key.
         */
        fun getInputDataFor(uniqueWorkerName: String, dataBuilder: Data.Builder?): Data {
            val intermediateData = dataBuilder ?: Data.Builder()
            return intermediateData.putString(ARGUMENT_CLASS_NAME, uniqueWorkerName).build()
        }

        /**
         * Schedules [workRequest] in [WorkManager] as unique work named after the [CustomizedWorker] type.
         *
         * The request gets the input data for that worker and is tagged with its unique work name.
         * It must target [LinkedInAudienceNetworkWorker], otherwise it is reported and not scheduled.
         * If [WorkManager] is not available, nothing is scheduled.
         *
         * @param workRequest workRequest to be scheduled.
         * @param workPolicy policy for existing work with the same unique name.
         * @param logger logger for debug output.
         * @param exceptionHandler handler that reports a request of the wrong worker type.
         * @param dataBuilder optional dataBuilder to pass to the worker.
         * @return flow of the scheduled work's info, or null if nothing was scheduled.
         */
        inline fun <reified worker : CustomizedWorker<*>> Lazy<WorkManager>.scheduleWork(
            workRequest: OneTimeWorkRequest.Builder,
            workPolicy: ExistingWorkPolicy,
            logger: Logger,
            exceptionHandler: LiUncaughtExceptionHandler,
            dataBuilder: Data.Builder? = null,
        ): Flow<WorkInfo>? {
            // The reified type parameter lets the name come from the worker type itself, with no
            // instance needed.
            val uniqueWorkName = getUniqueWorkName(worker::class)
            logger.debug(WORKER_TAG, { "scheduleOneTimeWork($uniqueWorkName) called > workRequest: $workRequest, workPolicy: $workPolicy" })

            get()?.let {
                val workManagerRequest = workRequest
                    .setInputData(getInputDataFor(uniqueWorkName, dataBuilder))
                    .addTag(uniqueWorkName)
                    .build()
                    .also {
                        // Only requests that run this class can reach the factory dispatch in
                        // doWork, because the class name in the input data is resolved there.
                        if (LinkedInAudienceNetworkWorker::class.java.name != it.workSpec.workerClassName) {
                            exceptionHandler.reportNonFatalAndThrowInDebug(
                                WORKER_TAG,
                                msg = { "Cannot schedule work for '$uniqueWorkName' > '$workRequest' must be of type '${LinkedInAudienceNetworkWorker::class.simpleName}'" },
                            )
                            // This returns from scheduleWork itself, since the function is inline,
                            // so nothing is enqueued.
                            return null
                        }
                    }
                logger.debug(WORKER_TAG, { "schedulePeriodicWork($uniqueWorkName) > enqueued the work request..." })
                // If unique work with this name already exists, workPolicy decides what happens to
                // it.
                it.enqueueUniqueWork(uniqueWorkName, workPolicy, workManagerRequest)
                // The flow follows this request's id, not the unique work name.
                return it.getWorkInfoByIdFlow(workManagerRequest.id)
            } ?: run {
                logger.warn(WORKER_TAG, { "Cannot schedule work for '$uniqueWorkName' > 'WorkManager' is not available" })
                return null
            }
        }

        /**
         * Schedules [workRequest] in [WorkManager] as unique periodic work named after the [CustomizedWorker] type.
         *
         * The request gets the input data for that worker and is tagged with its unique work name.
         * It must target [LinkedInAudienceNetworkWorker], otherwise it is reported and not scheduled.
         * If [WorkManager] is not available, nothing is scheduled.
         *
         * @param workRequest workRequest to be scheduled.
         * @param workPolicy policy for existing work with the same unique name.
         * @param logger logger for debug output.
         * @param exceptionHandler handler that reports a request of the wrong worker type.
         * @param dataBuilder optional dataBuilder to pass to the worker.
         * @return flow of the scheduled work's info, or null if nothing was scheduled.
         */
        inline fun <reified worker : CustomizedWorker<*>> Lazy<WorkManager>.scheduleWork(
            workRequest: PeriodicWorkRequest.Builder,
            workPolicy: ExistingPeriodicWorkPolicy,
            logger: Logger,
            exceptionHandler: LiUncaughtExceptionHandler,
            dataBuilder: Data.Builder? = null,
        ): Flow<WorkInfo>? {
            val uniqueWorkName = getUniqueWorkName(worker::class)
            logger.debug(WORKER_TAG, { "schedulePeriodicWork($uniqueWorkName) called > workRequest: $workRequest, workPolicy: $workPolicy" })

            get()?.let {
                val workManagerRequest = workRequest
                    .setInputData(getInputDataFor(uniqueWorkName, dataBuilder))
                    .addTag(uniqueWorkName)
                    .build()
                    .also {
                        // The periodic request has the same precondition as the one-time variant:
                        // it must run this class, or it is reported and dropped.
                        if (LinkedInAudienceNetworkWorker::class.java.name != it.workSpec.workerClassName) {
                            exceptionHandler.reportNonFatalAndThrowInDebug(
                                WORKER_TAG,
                                msg = { "Cannot schedule work for '$uniqueWorkName' > '$workRequest' must be of type '${LinkedInAudienceNetworkWorker::class.simpleName}'" },
                            )
                            return null
                        }
                    }
                logger.debug(WORKER_TAG, { "schedulePeriodicWork($uniqueWorkName) > enqueued the work request..." })
                // If periodic work with this name already exists, workPolicy decides what happens
                // to it.
                it.enqueueUniquePeriodicWork(uniqueWorkName, workPolicy, workManagerRequest)
                return it.getWorkInfoByIdFlow(workManagerRequest.id)
            } ?: run {
                logger.warn(WORKER_TAG, { "Cannot schedule work for '$uniqueWorkName' > 'WorkManager' is not available" })
                return null
            }
        }

        /**
         * Cancels a work request in [WorkManager] given its unique [CustomizedWorker].
         *
         * If [WorkManager] is not available, nothing is cancelled.
         *
         * @param logger logger for debug output.
         */
        inline fun <reified worker : CustomizedWorker<*>> Lazy<WorkManager>.cancelWork(
            logger: Logger,
        ) {
            val uniqueWorkName = getUniqueWorkName(worker::class)
            logger.debug(WORKER_TAG, { "cancelWork($uniqueWorkName) called" })

            get()?.let {
                // Failures while cancelling are logged and not rethrown, so callers never see
                // them.
                try {
                    it.cancelUniqueWork(uniqueWorkName)
                } catch (exception: Exception) {
                    logger.error(WORKER_TAG, throwable = exception)
                }
            } ?: run {
                logger.warn(WORKER_TAG, { "Cannot cancel work for '$uniqueWorkName' > 'WorkManager' is not available" })
            }
        }
    }

    /**
     * Read once at construction. A missing key becomes an empty string rather than null.
     */
    private val workerClassName = workerParams.inputData.getString(ARGUMENT_CLASS_NAME) ?: ""

    override suspend fun doWork(): Result {
        // The delegate's work runs on Dispatchers.Default. If the factory returns null, the result
        // is failure, not retry.
        return withContext(Dispatchers.Default) {
            LiWorkerFactory.createCoroutineWorker(appContext, workerClassName, workerParams)?.doWork() ?: Result.failure()
        }
    }
}

internal const val WORKER_TAG = "LinkedIn...Worker"
