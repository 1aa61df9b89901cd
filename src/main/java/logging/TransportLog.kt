/*
 * Writes errors and formatted debug lines to Android's log and prefixes each tag with TRuntime.;
 * debug formats its one argument into the format string.
 */
package logging

import android.util.Log

/** Logs under "TRuntime." tags. */
object TransportLog {
    @JvmStatic
    fun error(tag: String, message: String, e: Throwable) {
        Log.e("TRuntime.$tag", message, e)
    }

    @JvmStatic
    fun debug(tag: String, format: String, arg: Any?) {
        Log.d("TRuntime.$tag", String.format(format, arg))
    }
}
