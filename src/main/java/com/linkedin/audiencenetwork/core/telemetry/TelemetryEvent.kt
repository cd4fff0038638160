/*
 * Serializable record of one telemetry report, passed to TelemetryService.reportEvent.
 */
package com.linkedin.audiencenetwork.core.telemetry

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Build type and variant defaults read TelemetryEventConstants at construction; the time
 * serializes under the key timestamp.
 */
@Serializable
data class TelemetryEvent(
    val type: TelemetryEventType,
    val severity: TelemetryEventSeverity,
    @SerialName("timestamp")
    val timestampInMillis: Long,
    val description: String? = null,
    val buildType: SdkBuildType? = TelemetryEventConstants.sdkBuildType,
    val variant: SdkVariant? = TelemetryEventConstants.sdkVariant,
)
