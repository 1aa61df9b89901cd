// Stand-in for the Facebook SDK's image request (outside code).
package com.facebook.internal

class ImageRequest {
    interface Callback {
        fun onCompleted(response: ImageResponse)
    }
}

/**
 * Holds nothing, unlike the SDK's ImageResponse, which carries the bitmap and any error.
 */
class ImageResponse
