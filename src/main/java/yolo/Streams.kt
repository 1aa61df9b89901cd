/*
 * Result streams to Flutter. Each stream holds a handler and an optional sink, and SinkTask
 * runnables push one value into a stream's sink when run.
 */
package yolo

import android.os.Handler
import android.os.Looper

/** A stream to Flutter: values go on [handler] to the attached [eventSink]. */
open class ResultStreamHandler(val handler: Handler = Handler(Looper.getMainLooper())) {
    /**
     * Null until a listener attaches; a SinkTask that runs while it is null drops its value.
     */
    var eventSink: ((Any?) -> Unit)? = null
}

class InferenceTimeStreamHandler : ResultStreamHandler()

class FpsRateStreamHandler : ResultStreamHandler()

class ClassifierBridge(val resultStream: ResultStreamHandler)

/** Kind 0 sends [value] to the stream's sink, if still attached. */
open class SinkTask(private val stream: ResultStreamHandler, private val value: Any?, private val kind: Int) :
    Runnable {
    override fun run() {
        // The sink is read when the task runs, not when it is built, so a sink attached after
        // posting still receives the value. Kinds other than 0 do nothing.
        if (kind == 0) stream.eventSink?.invoke(value)
    }
}

class InferenceTimeTask(handler: InferenceTimeStreamHandler, time: Double, kind: Int) :
    SinkTask(handler, time, kind)

class FpsRateTask(handler: FpsRateStreamHandler, rate: Double, kind: Int) :
    SinkTask(handler, rate, kind)
