/*
 * Variant a TelemetryEvent carries; THIRD_PARTY is the shared default.
 */
package com.linkedin.audiencenetwork.core.telemetry

enum class SdkVariant {
    LINKEDIN_FIRST_PARTY,
    THIRD_PARTY,
    CUSTOM,
}
