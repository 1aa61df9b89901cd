/*
 * Drives ScannerController barcode analysis with 120×120 frames of a QR code for "hello", built as
 * YUV_420_888 planes or as a JPEG. Results land in out through the success and failure callbacks.
 * Frames are anonymous Image subclasses wrapped in ImageProxy and fed through
 * MultiCallbackAdapter.analyze. Other tests cover forwarding of failures, closing a scanner when
 * its task completes, and completers attached to camera classes.
 */
package scan

import android.app.Activity
import android.graphics.Bitmap
import android.media.Image
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.extensions.ExtensionsManager
import androidx.camera.video.internal.audio.AudioSource
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import app.callbacks.MultiCallbackAdapter
import app.callbacks.ScannerController
import barcodeimpl.BarcodeScannerImpl
import com.google.android.gms.tasks.Task
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import settings.DetectionSpeed

private const val S = 120

@RunWith(RobolectricTestRunner::class)
class ScanTest {
    private val out = ArrayList<Any>()
    private val qr = QRCodeWriter().encode("hello", BarcodeFormat.QR_CODE, S, S)
    /**
     * Quarter-size chroma planes hold -128, the unsigned neutral 128, so only luma carries the
     * code.
     */
    private val uv = ByteArray(S * S / 4) { -128 }

    /**
     * Index it maps to column it % S and row it / S. A set module becomes 0 (black) and a clear
     * one -1, unsigned 255 (white), and inv swaps them.
     */
    private fun yuv(inv: Boolean = false) = arrayOf(ByteArray(S * S) { if (qr[it % S, it / S] != inv) 0 else -1 }, uv, uv)

    private fun analyze(c: ScannerController, f: Int, r: Int, p: Array<ByteArray>) = ImageProxy(object : Image() {
        override fun getFormat() = f
        override fun getWidth() = S
        override fun getHeight() = S
        override fun getTimestamp() = 0L
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun close() {}
        override fun getPlanes() = p.map {
            object : Plane() {
                /**
                 * Chroma planes are half width, hence a stride of S / 2.
                 */
                override fun getRowStride() = if (it === uv) S / 2 else S
                override fun getPixelStride() = 1
                override fun getBuffer() = ByteBuffer.wrap(it)
            }
        }.toTypedArray<Plane>()
    }, ImageProxy.ImageInfo(r)).also { MultiCallbackAdapter(c, 0).analyze(it) }

    private fun controller(inv: Boolean = false, speed: DetectionSpeed = DetectionSpeed.UNRESTRICTED, s: BarcodeScannerImpl = BarcodeScannerImpl()) =
        ScannerController(Robolectric.buildActivity(Activity::class.java).get(), s, { out.add(it) }, { out.add(it) }, inv, speed, 500)

    @Test
    fun analyze() {
        val normal = controller(speed = DetectionSpeed.NORMAL)
        // Format 35 is YUV_420_888, and rotation 90 is accepted. Both frames get closed, and
        // NORMAL speed leaves a timeout set until the delayed UI task runs.
        assertTrue(analyze(normal, 35, 90, yuv()).isClosed && analyze(normal, 35, 0, yuv()).isClosed && normal.scannerTimeout)
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks()
        assertFalse(normal.scannerTimeout)
        // -16777216 is opaque black and -1 white in ARGB.
        val bitmap = Bitmap.createBitmap(IntArray(S * S) { if (qr[it % S, it / S]) -16777216 else -1 }, S, S, Bitmap.Config.ARGB_8888)
        val jpeg = arrayOf(ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }.toByteArray())
        analyze(controller(), 256, 0, jpeg)
        analyze(controller(inv = true), 35, 0, yuv(true))
        analyze(controller(), 35, 0, yuv(true))
        // Expected: one "hello" from the first NORMAL frame, while the second falls inside the
        // timeout and adds nothing. Then come the JPEG (format 256), the inverted frame with
        // inversion on, and an empty list for the inverted frame with it off.
        assertEquals(List(3) { listOf("hello") } + listOf(listOf<String>()), out)
        val e = IllegalArgumentException::class.java
        // Format 17 (NV21) is rejected with this message, and a 45-degree rotation is also
        // rejected.
        assertEquals("Only JPEG and YUV_420_888 are supported now", assertThrows(e) { analyze(controller(), 17, 0, jpeg) }.message)
        assertThrows(e) { analyze(controller(), 35, 45, yuv()) }
    }

    @Test
    fun onFailure() {
        MultiCallbackAdapter({ m: String -> out += m }, 0).onFailure(Exception("boom"))
        // A scanner closed beforehand reports through the failure callback instead of decoding.
        analyze(controller(s = BarcodeScannerImpl().apply { close() }), 35, 0, yuv())
        assertEquals(listOf("boom", "The scanner is closed"), out)
    }

    @Test
    fun onComplete() {
        val s = BarcodeScannerImpl()
        MultiCallbackAdapter(s, 0).onComplete(Task<Any?>().apply { setResult(null) })
        assertTrue(s.isClosed)
    }

    @Test
    fun attachCompleter() {
        val r = CameraRepository()
        val x = ExtensionsManager()
        val a = AudioSource()
        val c = List(4) { Completer<Any?>() }
        // Only LiveDataObservable completes at once, with its value. The others store the
        // completer until deinit, initialized or release runs, and the manager completes with
        // itself.
        listOf(r, LiveDataObservable("v"), x, a).forEachIndexed { i, t -> MultiCallbackAdapter(t, i).attachCompleter(c[i]) }
        assertEquals(listOf(false, true, false, false), c.map { it.future.isDone })
        listOf(r::deinit, x::initialized, a::release).forEach { it() }
        assertEquals(listOf(null, "v", x, null), c.map { it.future.get() })
    }
}
