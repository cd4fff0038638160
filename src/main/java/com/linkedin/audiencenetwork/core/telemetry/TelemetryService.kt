package com.linkedin.audiencenetwork.core.telemetry

/**
 * reportEvent defaults to forceSend = false, so events may stay pending until forceSendEvents.
 */
interface TelemetryService {
    /** API to report a telemetry event to core SDK. */
    fun reportEvent(event: TelemetryEvent, forceSend: Boolean = false)

    /** Sends pending telemetry events right away. */
    fun forceSendEvents()

    /** Shuts down the telemetry service. */
    fun shutdown()
}
