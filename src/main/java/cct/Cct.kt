/*
 * Describes CCT upload requests and responses, and encodes request bodies as JSON with Android's
 * JsonWriter. encode walks the value recursively: maps become objects, iterables become arrays,
 * and strings, booleans, numbers and null become scalars. Any other type throws EncodingException,
 * possibly after part of the output has already been written.
 */
package cct

import android.util.JsonWriter
import com.google.firebase.encoders.EncodingException
import java.io.Writer
import java.net.URL

/** One upload: [requestBody] is what [JsonDataEncoder] encodes. */
class BackendRequest(val url: URL, val apiKey: String?, val requestBody: Any?)

data class BackendResponse(val code: Int, val redirectUrl: URL?, val nextRequestMillis: Long)

class CctBackend(val readTimeout: Int, val dataEncoder: JsonDataEncoder = JsonDataEncoder())

/** Writes maps, iterables, strings, numbers, booleans and null as JSON, then flushes the writer. */
class JsonDataEncoder {
    fun encode(value: Any?, writer: Writer) {
        val json = JsonWriter(writer)
        write(json, value)
        // Flushes but never closes, so the caller still owns the writer.
        json.flush()
    }

    private fun write(json: JsonWriter, value: Any?) {
        when (value) {
            null -> json.nullValue()
            is String -> json.value(value)
            is Boolean -> json.value(value)
            is Number -> json.value(value)
            is Map<*, *> -> {
                json.beginObject()
                // Keys are written with toString, so the key 1 becomes "1"; name returns the same
                // writer, which then takes the value.
                value.forEach { (k, v) -> write(json.name(k.toString()), v) }
                json.endObject()
            }
            is Iterable<*> -> {
                json.beginArray()
                value.forEach { write(json, it) }
                json.endArray()
            }
            else -> throw EncodingException("Cannot encode " + value.javaClass.name)
        }
    }
}
