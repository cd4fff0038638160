/*
 * Supplies the warning text for work that cannot be scheduled because WorkManager is unavailable.
 */
package com.linkedin.audiencenetwork.core.work

class LinkedInAudienceNetworkWorkerScheduleWorkNoWorkManagerMessage(private val uniqueWorkName: String) :
  Function0<String> {

  override fun invoke() = "Cannot schedule work for '$uniqueWorkName' > " +
    "'WorkManager' is not available"

}
