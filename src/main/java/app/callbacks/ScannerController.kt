/*
 * Bundles what one scanning session needs: the activity, an optional scanner, the result and error
 * callbacks, and the detection settings, plus a helper that inverts a bitmap's colors.
 */
package app.callbacks

import android.app.Activity
import android.graphics.Bitmap
import barcode.BarcodeScanner
import settings.DetectionSpeed

/** Scanning state: decoded texts go to [onResult], failures to [onError]. */
class ScannerController(
    val activity: Activity,
    val barcodeScanner: BarcodeScanner?,
    val onResult: (List<String>) -> Unit,
    val onError: (String) -> Unit,
    val invertImage: Boolean,
    var detectionSpeed: DetectionSpeed,
    val detectionTimeout: Long,
) {
    var scannerTimeout = false

    companion object {
        fun invertBitmapColors(bitmap: Bitmap): Bitmap {
            val w = bitmap.width
            val h = bitmap.height
            val px = IntArray(w * h)
            bitmap.getPixels(px, 0, w, 0, 0, w, h)
            // XOR with 0xFFFFFF flips the red, green and blue bytes and leaves alpha alone, so
            // 0xFF102030 becomes 0xFFEFDFCF; a new bitmap is built from the copied pixels.
            for (i in px.indices) px[i] = px[i] xor 0xFFFFFF
            return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888)
        }
    }
}
