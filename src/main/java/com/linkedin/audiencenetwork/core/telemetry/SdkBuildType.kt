/*
 * Build type a TelemetryEvent carries; PRODUCTION is the shared default.
 */
package com.linkedin.audiencenetwork.core.telemetry

enum class SdkBuildType {
    DEVELOPMENT,
    PRODUCTION,
}
