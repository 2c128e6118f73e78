/*
 * Returns the constructor's first sample time unchanged; nothing here alters the two fields, so
 * readers must compare them against the unset value.
 */
package mediautil

/**
 * Holds the timestamps that map a stream's times to output times. -9223372036854775807
 * (Long.MIN_VALUE + 1) means unset; both fields stay unset until the caller sets them.
 */
class TimestampAdjuster(private val firstSampleUs: Long) {
    @JvmField
    var lastUnadjustedTimestampUs: Long = -9223372036854775807L

    @JvmField
    var timestampOffsetUs: Long = -9223372036854775807L

    fun firstSampleTimestampUs(): Long = firstSampleUs
}
