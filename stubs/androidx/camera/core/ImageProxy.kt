// Stand-in for CameraX (outside code): the analyzer callback and a camera frame.
package androidx.camera.core

import android.media.Image

class ImageAnalysis {
    interface Analyzer {
        fun analyze(proxy: ImageProxy)
    }
}

class ImageProxy(val image: Image?, val imageInfo: ImageInfo) {
    var isClosed = false

    /**
     * Only sets the flag and leaves the wrapped Image open, whereas CameraX's Android-backed proxy
     * also closes the image.
     */
    fun close() {
        isClosed = true
    }

    class ImageInfo(val rotationDegrees: Int)
}
