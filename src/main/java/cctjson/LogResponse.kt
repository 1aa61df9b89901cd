/*
 * Reads an upload reply, a JSON object, and keeps only its nextRequestWaitMillis field.
 */
package cctjson

import android.util.JsonReader
import java.io.Reader

/** The JSON reply of a CCT upload. */
class LogResponse(val nextRequestWaitMillis: Long) {
    companion object {
        @JvmStatic
        fun fromJson(reader: Reader): LogResponse {
            val json = JsonReader(reader)
            // Stays 0 when the field is missing; any other field is skipped whatever its type.
            var wait = 0L
            json.beginObject()
            while (json.hasNext()) {
                if (json.nextName() == "nextRequestWaitMillis") wait = json.nextLong() else json.skipValue()
            }
            json.endObject()
            return LogResponse(wait)
        }
    }
}
