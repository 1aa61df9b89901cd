/*
 * Decodes every barcode found in one frame and returns their texts through a Task. When the frame
 * has a bitmap, its pixels are used; otherwise the Y plane of its image is used. ZXing's
 * multi-barcode reader then scans a binarized copy of that source. A frame with no barcode yields
 * an empty list, while a closed scanner or any other failure ends up as the task's exception.
 */
package barcodeimpl

import barcode.BarcodeScanner
import com.google.android.gms.tasks.Task
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader
import vision.InputFrame

/** Decodes a frame's barcodes with ZXing into their texts. */
class BarcodeScannerImpl : BarcodeScanner {
    var isClosed = false
        private set

    fun close() {
        isClosed = true
    }

    fun process(frame: InputFrame): Task<List<String>> {
        val task = Task<List<String>>()
        val texts = try {
            // The IllegalStateException thrown here is caught below and becomes the task's
            // exception, so close only needs to set the flag.
            check(!isClosed) { "The scanner is closed" }
            val w = frame.width
            val h = frame.height
            // A frame with neither a bitmap nor an image throws NullPointerException at the !!
            // below, which also ends in a failed task.
            val source = frame.bitmap?.let {
                val px = IntArray(w * h)
                it.getPixels(px, 0, w, 0, 0, w, h)
                RGBLuminanceSource(w, h, px)
            } ?: frame.image!!.planes[0].let {
                // The Y plane is the luminance.
                val bytes = ByteArray(it.buffer.remaining())
                it.buffer.get(bytes)
                // The row stride is the data width because image rows can be padded past w pixels;
                // the crop then takes the w×h area at the origin.
                PlanarYUVLuminanceSource(bytes, it.rowStride, h, 0, 0, w, h, false)
            }
            try {
                GenericMultipleBarcodeReader(MultiFormatReader())
                    .decodeMultiple(BinaryBitmap(HybridBinarizer(source))).map { it.text }
            } catch (e: NotFoundException) {
                // Finding no barcode is a normal outcome and gives an empty list, not a failure.
                emptyList()
            }
        } catch (e: Exception) {
            task.setException(e)
            return task
        }
        task.setResult(texts)
        return task
    }
}
