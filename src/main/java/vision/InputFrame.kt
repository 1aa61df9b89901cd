/*
 * A scan frame holds either a bitmap or an image, never both, because each public constructor
 * fills one and nulls the other. For a bitmap the size is read from it; for an image the caller
 * supplies the size.
 */
package vision

import android.graphics.Bitmap
import android.media.Image

/** A frame to scan: a bitmap or a YUV image, with its rotation. */
class InputFrame private constructor(
    val bitmap: Bitmap?, val image: Image?, val width: Int, val height: Int, val rotationDegrees: Int,
) {
    constructor(bitmap: Bitmap, rotationDegrees: Int) : this(bitmap, null, bitmap.width, bitmap.height, rotationDegrees)

    constructor(image: Image, width: Int, height: Int, rotationDegrees: Int) : this(null, image, width, height, rotationDegrees)

    companion object {
        // Accepts only 0, 90, 180 and 270. Anything else, including -90, throws
        // IllegalArgumentException.
        fun checkRotation(rotationDegrees: Int) =
            require(rotationDegrees % 90 == 0 && rotationDegrees in 0..270) { "Invalid rotation" }
    }
}
