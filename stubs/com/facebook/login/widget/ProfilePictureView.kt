// Stand-in for the Facebook SDK's profile picture view (outside code): a plain class that keeps
// the image response.
package com.facebook.login.widget

import com.facebook.internal.ImageResponse

/**
 * A plain class, not an Android view as in the SDK.
 */
class ProfilePictureView {
    var imageResponse: ImageResponse? = null
        private set

    companion object {
        fun a(view: ProfilePictureView, response: ImageResponse) {
            view.imageResponse = response
        }
    }
}
