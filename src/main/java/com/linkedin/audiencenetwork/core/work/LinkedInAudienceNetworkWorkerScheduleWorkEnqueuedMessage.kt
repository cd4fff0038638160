/*
 * Supplies the log text for a one-time work request that has just been enqueued.
 */
package com.linkedin.audiencenetwork.core.work

class LinkedInAudienceNetworkWorkerScheduleWorkEnqueuedMessage(private val uniqueWorkName: String) : Function0<String> {

  override fun invoke() = "scheduleOneTimeWork($uniqueWorkName) > enqueued the work request..."

}
