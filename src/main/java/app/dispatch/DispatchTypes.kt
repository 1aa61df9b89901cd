/*
 * Declares small shared types: a host view, a layer holding an optional draw block, and a
 * process-wide frame-request flag.
 */
package app.dispatch

import canvas.Canvas
import java.util.concurrent.atomic.AtomicBoolean

/** The view that host effects are attached to. */
class ViewHost

/** A layer whose recorded [drawBlock] replays on a canvas; null draws nothing. */
class GraphicsLayer(val drawBlock: ((Canvas, Any?) -> Unit)?)

/** Process-wide flag: a frame has been requested and not yet produced. */
object FrameSignal {
    /**
     * Atomic, so threads can read and change it without a lock.
     */
    val requested = AtomicBoolean()
}
