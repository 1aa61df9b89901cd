/*
 * Models a decoder's supported formats, a fallback mime-type lookup, and a generic scorer.
 */
package codec

import media.TrackFormat

/** A decoder for [mimeType] that handles the [supportedFormats]. */
class CodecInfo(val mimeType: String, private val supportedFormats: Set<TrackFormat>) {
    /**
     * Support is plain membership of the whole format in the set.
     */
    fun isFormatSupported(format: TrackFormat, checkProfile: Boolean): Boolean = format in supportedFormats
}

object CodecUtil {
    /** Another mime type whose decoders can play the format, or null. */
    fun getAlternativeMimeType(format: TrackFormat): String? = when (format.sampleMimeType) {
        "audio/eac3-joc" -> "audio/eac3"
        else -> null
    }
}

interface ScoreProvider<T> {
    fun getScore(value: T): Int
}
