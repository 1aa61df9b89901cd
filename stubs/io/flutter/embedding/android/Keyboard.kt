// Stand-in for the Flutter engine's keyboard handling (outside code).
package io.flutter.embedding.android

class KeyboardManager {
    interface Responder {
        fun interface OnKeyEventHandledCallback {
            fun onKeyEventHandled(isEventHandled: Boolean)
        }
    }
}

/**
 * This is an object, whereas Flutter's KeyChannelResponder is a class wrapping a KeyEventChannel.
 */
object KeyChannelResponder {
    fun a(callback: KeyboardManager.Responder.OnKeyEventHandledCallback, isEventHandled: Boolean) =
        callback.onKeyEventHandled(isEventHandled)
}
