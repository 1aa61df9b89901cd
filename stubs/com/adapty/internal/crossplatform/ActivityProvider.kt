// Stand-in for Adapty's cross-platform SDK (outside code).
package com.adapty.internal.crossplatform

import android.app.Activity

fun interface ActivityProvider {
    fun invoke(): Activity?
}
