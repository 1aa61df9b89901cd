// Stand-in for Play services' argument checks (outside code).
package com.google.android.gms.common.internal

object Preconditions {
    /**
     * Throws IllegalArgumentException on null, where Play services' checkNotNull throws
     * NullPointerException.
     */
    fun <T> checkNotNull(reference: T?, errorMessage: Any?): T =
        requireNotNull(reference) { errorMessage.toString() }

    fun checkArgument(expression: Boolean, errorMessage: Any?) =
        require(expression) { errorMessage.toString() }
}
