// Stand-in for Firebase Auth's generated Pigeon code (outside code).
package io.flutter.plugins.firebase.auth

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.answer

class GeneratedAndroidFirebaseAuth {
    fun interface GenerateInterfaces {
        fun pigeonInterface(value: Any?)

        companion object {
            fun a(api: GenerateInterfaces, message: Any?, reply: BasicMessageChannel.Reply<Any?>) =
                reply.answer { api.pigeonInterface((message as List<*>)[0]); null }
        }
    }

    fun interface MultiFactoResolverHostApi {
        /**
         * Returns its answer directly, whereas Firebase Auth's resolveSignIn answers through an
         * async result callback.
         */
        fun resolveSignIn(resolverId: String, assertion: Any?): Any?

        companion object {
            fun e(api: MultiFactoResolverHostApi, message: Any?, reply: BasicMessageChannel.Reply<Any?>) =
                reply.answer { (message as List<*>).let { api.resolveSignIn(it[0] as String, it[1]) } }
        }
    }
}
