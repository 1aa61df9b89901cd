/*
 * Hands a finished scan's barcodes back to the scanner controller.
 */
package scan

import android.media.Image
import androidx.camera.core.ImageProxy
import app.callbacks.ScannerController
import vision.InputFrame

/** Closes the frame and delivers its barcodes to the controller. */
class BarcodeResultHandler(
    val controller: ScannerController,
    val proxy: ImageProxy,
    frame: InputFrame,
    image: Image,
    kind: Int,
) {
    fun handle(barcodes: List<String>) {
        // Closing first releases the camera frame before the controller runs, even if onResult
        // throws.
        proxy.close()
        controller.onResult(barcodes)
    }
}
