/*
 * Contract for tracked events: a topic plus event, mobile and request headers.
 */
package com.linkedin.audiencenetwork.core.tracking

internal interface TrackingEvent {
    val topic: String
    val header: EventHeader
    val mobileHeader: MobileHeader
    val requestHeader: RequestHeader
}
