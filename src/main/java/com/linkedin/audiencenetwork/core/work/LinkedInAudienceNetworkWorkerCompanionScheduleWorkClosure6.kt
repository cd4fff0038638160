package com.linkedin.audiencenetwork.core.work

class LinkedInAudienceNetworkWorkerCompanionScheduleWorkClosure6(private val uniqueWorkName: String) :
  Function0<String> {

  override fun invoke() = "Cannot schedule work for '$uniqueWorkName' > " +
    "'WorkManager' is not available"

}
