/*
 * Supplies the error text for a one-time request whose worker class is not
 * LinkedInAudienceNetworkWorker, naming the unique work and the request builder's string form.
 */
package com.linkedin.audiencenetwork.core.work

import androidx.work.OneTimeWorkRequest

class LinkedInAudienceNetworkWorkerScheduleWorkWrongTypeMessage(
  private val uniqueWorkName: String,
  private val workRequest: OneTimeWorkRequest.Builder,
) : Function0<String> {

  override fun invoke() =
    "Cannot schedule work for '$uniqueWorkName' > " +
      "'$workRequest' must be of type '${LinkedInAudienceNetworkWorker::class.simpleName}'"

}
