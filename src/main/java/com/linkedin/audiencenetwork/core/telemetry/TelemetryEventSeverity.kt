/*
 * Severity every TelemetryEvent must carry, since that field has no default.
 */
package com.linkedin.audiencenetwork.core.telemetry

enum class TelemetryEventSeverity {
    INFO,
    WARNING,
    CRITICAL,
}
