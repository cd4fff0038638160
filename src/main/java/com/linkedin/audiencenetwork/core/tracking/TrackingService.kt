/*
 * Suspending service that sends one wrapped tracking event and returns a ResultWrapper with no
 * value.
 */
package com.linkedin.audiencenetwork.core.tracking

import com.linkedin.audiencenetwork.core.data.ResultWrapper

internal interface TrackingService {
    suspend fun <Event : TrackingEvent> send(event: TrackingEventWrapper<Event>): ResultWrapper<Unit>
}
