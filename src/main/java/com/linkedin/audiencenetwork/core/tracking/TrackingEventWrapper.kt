/*
 * Pairs an event with its EventInfo and a serializer typed to that event's concrete class.
 */
package com.linkedin.audiencenetwork.core.tracking

import kotlinx.serialization.SerializationStrategy

internal data class TrackingEventWrapper<Event : TrackingEvent>(
    val eventBody: Event,
    val eventInfo: EventInfo,
    val eventBodySerializer: SerializationStrategy<Event>,
)
