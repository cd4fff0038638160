/*
 * Holds a serializable instant as epoch milliseconds plus a time zone id; the arithmetic operators
 * shift only the milliseconds and carry the zone along, while comparisons and differences ignore
 * the zone.
 */
package com.linkedin.audiencenetwork.core

import com.linkedin.audiencenetwork.core.data.DataModel
import java.util.TimeZone
import kotlin.math.abs
import kotlinx.serialization.Serializable

/**
 * A Timestamp data model - epoch time in milliseconds + time zone.
 */
@Serializable
data class Timestamp(
    val timestampInMillis: Long,
    val timeZone: String = TimeZone.getDefault().id,

) : DataModel {
    /**
     * getOffset uses this instant, so daylight saving applies; a zone at UTC+2 adds 7,200,000 ms,
     * and an unrecognised id falls back to GMT, adding zero.
     */
    fun toLocal(): Long {
        return timestampInMillis + TimeZone.getTimeZone(timeZone).getOffset(timestampInMillis)
    }

    fun getAbsoluteDifferenceInMillis(anotherTimestamp: Timestamp) =
        abs(this.timestampInMillis - anotherTimestamp.timestampInMillis)

    operator fun plus(millis: Long) = Timestamp(this.timestampInMillis + millis, timeZone)

    operator fun minus(millis: Long) = Timestamp(this.timestampInMillis - millis, timeZone)

    /**
     * Equal millis in different zones compare equal here, although data-class equality differs.
     */
    fun isLessThan(other: Timestamp): Boolean {
        return timestampInMillis < other.timestampInMillis
    }

    fun isLessThanOrEqualsTo(other: Timestamp): Boolean {
        return timestampInMillis <= other.timestampInMillis
    }

    fun isGreaterThan(other: Timestamp): Boolean {
        return timestampInMillis > other.timestampInMillis
    }

    fun isGreaterThanOrEqualsTo(other: Timestamp): Boolean {
        return timestampInMillis >= other.timestampInMillis
    }
}
