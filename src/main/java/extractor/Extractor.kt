/*
 * Sample facts of a stream, and an interface that maps a time in microseconds to a target time.
 */
package extractor

/** A stream's sample rate (Hz) and total sample count. */
class StreamMetadata(val sampleRate: Int, val totalSamples: Long)

interface TimestampConverter {
    fun toTargetTime(timeUs: Long): Long
}
