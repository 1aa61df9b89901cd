/*
 * Runs one deferred delivery: any kind other than 27, or a null event sink, makes run do nothing.
 */
package dispatch

import yolo.ResultStreamHandler

/** Kind 27 delivers [value] to the result stream's event sink. */
class DispatchRunnable(private val target: Any?, private val value: Any?, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 27) (target as ResultStreamHandler).eventSink?.invoke(value)
    }
}
