/*
 * When run, sets the controller's scannerTimeout flag back to false.
 */
package timeout

import app.callbacks.ScannerController

/** Ends the detection timeout. */
class TimeoutRunnable(val controller: ScannerController, kind: Int) : Runnable {
    override fun run() {
        controller.scannerTimeout = false
    }
}
