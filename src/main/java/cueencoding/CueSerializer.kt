/*
 * Serializes cues into bytes that DataInputStream reads back in the same order: readLong, readInt,
 * then one readUTF per cue.
 */
package cueencoding

import cues.Cue
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

object CueSerializer {
    /** Writes the duration, the cue count, then each cue's text (DataOutput format). */
    fun encode(durationUs: Long, cues: List<Cue>): ByteArray {
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).run {
            writeLong(durationUs)
            writeInt(cues.size)
            // writeUTF throws UTFDataFormatException for a text over 65535 encoded bytes; an empty
            // list gives just 12 bytes.
            cues.forEach { writeUTF(it.text) }
        }
        return bytes.toByteArray()
    }
}
