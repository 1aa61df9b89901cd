// Stand-in for the WebView plugin's generated Pigeon code (outside code).
package io.flutter.plugins.webviewflutter

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.answer

private typealias ChannelReply = BasicMessageChannel.Reply<Any?>

private fun Any?.long(i: Int) = ((this as List<*>)[i] as Number).toLong()

class GeneratedAndroidWebView {
    fun interface CustomViewCallbackHostApi {
        fun onCustomViewHidden(identifier: Long)

        companion object {
            fun a(api: CustomViewCallbackHostApi, message: Any?, reply: ChannelReply) =
                reply.answer { api.onCustomViewHidden(message.long(0)); null }
        }
    }

    fun interface DownloadListenerHostApi {
        fun create(instanceId: Long)

        companion object {
            fun a(api: DownloadListenerHostApi, message: Any?, reply: ChannelReply) =
                reply.answer { api.create(message.long(0)); null }
        }
    }

    fun interface GeolocationPermissionsCallbackHostApi {
        fun invoke(instanceId: Long, origin: String, allow: Boolean, retain: Boolean)

        companion object {
            fun a(api: GeolocationPermissionsCallbackHostApi, message: Any?, reply: ChannelReply) =
                reply.answer {
                    val (_, origin, allow, retain) = message as List<*>
                    api.invoke(message.long(0), origin as String, allow as Boolean, retain as Boolean)
                    null
                }
        }
    }

    // Pigeon generates each FlutterApi as a class built on a BinaryMessenger; these objects only
    // hold the reply step.
    object CustomViewCallbackFlutterApi {
        fun interface Reply<T> { fun reply(reply: T) }
        fun a(reply: Reply<Void?>, value: Any?) = reply.reply(null)
    }

    object DownloadListenerFlutterApi {
        fun interface Reply<T> { fun reply(reply: T) }
        fun a(reply: Reply<Void?>, value: Any?) = reply.reply(null)
    }

    object FileChooserParamsFlutterApi {
        fun interface Reply<T> { fun reply(reply: T) }
        fun a(reply: Reply<Void?>, value: Any?) = reply.reply(null)
    }

    object GeolocationPermissionsCallbackFlutterApi {
        fun interface Reply<T> { fun reply(reply: T) }
        fun a(reply: Reply<Void?>, value: Any?) = reply.reply(null)
    }
}
