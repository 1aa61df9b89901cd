/*
 * When run, delivers one progress value straight to the channel's sink; it does not post to the
 * channel's handler itself.
 */
package progresstasks

import progress.ProgressChannel

class ProgressUpdate(private val channel: ProgressChannel, private val progress: Double) : Runnable {
    override fun run() = channel.sink(progress)
}
