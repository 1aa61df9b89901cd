/*
 * Converts a YUV_420_888 image to RGB pixel by pixel and writes the result into the output bitmap,
 * which must be at least the image's size.
 */
package convert

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.media.Image

/** Converts a YUV_420_888 image into the ARGB_8888 bitmap of its size (BT.601). */
class YuvToRgbConverter(val context: Context) {
    fun yuvToRgb(image: Image, output: Bitmap) {
        val w = image.width
        val h = image.height
        val (yp, up, vp) = image.planes
        val px = IntArray(w * h)
        // Reads one byte using the plane's row and pixel strides, as an unsigned value from 0 to
        // 255.
        fun at(p: Image.Plane, r: Int, c: Int) = p.buffer.get(r * p.rowStride + c * p.pixelStride).toInt() and 255
        fun clamp(f: Float) = f.toInt().coerceIn(0, 255)
        for (r in 0 until h) for (c in 0 until w) {
            val y = at(yp, r, c)
            // Chroma is stored at half resolution both ways, so pixel (5, 7) reads chroma sample
            // (2, 3); U and V are centered on 128.
            val u = at(up, r / 2, c / 2) - 128
            val v = at(vp, r / 2, c / 2) - 128
            // With y 100 and both chroma bytes 128, the offsets are 0 and the pixel is gray (100,
            // 100, 100); each channel is clamped to 0..255.
            px[r * w + c] = Color.rgb(clamp(y + 1.402f * v), clamp(y - 0.344f * u - 0.714f * v), clamp(y + 1.772f * u))
        }
        output.setPixels(px, 0, w, 0, 0, w, h)
    }

    fun release() {}
}
