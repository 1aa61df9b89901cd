// Stand-in for Firebase's component injection (outside code).
package com.google.firebase.inject

fun interface Provider<T> {
    fun get(): T
}

/**
 * Firebase's Deferred is generic and has whenAvailable; this one has neither.
 */
interface Deferred {
    interface DeferredHandler<T> {
        fun handle(provider: Provider<T>)
    }
}
