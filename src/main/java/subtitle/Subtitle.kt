/*
 * Models timed cues and encoded cue samples. CueSampleWriter appends each written sample to its
 * output list and carries pendingSamples and outputStartTimeUs as state for its callers.
 */
package subtitle

import cues.Cue

/** Cues shown from [startTimeUs] for [durationUs]. */
class TimedCues(val cues: List<Cue>, val startTimeUs: Long, val durationUs: Long)

class EncodedCueSample(val timeUs: Long, val data: ByteArray)

/** Queues encoded cue samples; [writeSample] writes one to [output]. -9223372036854775807 = no start time. */
class CueSampleWriter(
    private val output: MutableList<EncodedCueSample>,
    var outputStartTimeUs: Long = -9223372036854775807L
) {
    val pendingSamples = ArrayList<EncodedCueSample>()

    /**
     * Appends straight to output, without consulting pendingSamples or outputStartTimeUs.
     */
    fun writeSample(sample: EncodedCueSample) {
        output.add(sample)
    }
}
