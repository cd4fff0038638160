package com.linkedin.audiencenetwork.core.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/** All LinkedIn workers should extend this worker. */
internal abstract class LinkedInAudienceNetworkWorker(
  private val context: Context,
  workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams)

internal const val WORKER_TAG = "LinkedIn...Worker"
