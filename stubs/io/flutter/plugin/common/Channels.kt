// Stand-in for the Flutter engine's platform channels (outside code).
package io.flutter.plugin.common

class MethodCall(val method: String)

class MethodChannel {
    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    /**
     * Flutter's Result also has error(code, message, details), which this stub omits.
     */
    interface Result {
        fun success(result: Any?)
        fun notImplemented()
    }
}

class BasicMessageChannel {
    fun interface MessageHandler<T> {
        fun onMessage(message: T?, reply: Reply<T>)
    }

    fun interface Reply<T> {
        fun reply(value: T?)
    }
}

/** Pigeon reply: [result], or [code, message, details] on error. */
internal fun BasicMessageChannel.Reply<Any?>.answer(call: () -> Any?) =
    reply(try { listOf(call()) } catch (e: Exception) { listOf(e.javaClass.simpleName, e.message, null) })
