package com.linkedin.audiencenetwork.core.telemetry

/**
 * Shared and mutable; set these before creating events that rely on the defaults.
 */
object TelemetryEventConstants {
    /** Build type applied to events that don't set their own. */
    var sdkBuildType = SdkBuildType.PRODUCTION

    /** Variant applied to events that don't set their own. */
    var sdkVariant = SdkVariant.THIRD_PARTY
}
