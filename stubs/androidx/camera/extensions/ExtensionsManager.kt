// Stand-in for CameraX extensions (outside code): the init future completes once initialized.
package androidx.camera.extensions

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer

class ExtensionsManager {
    private var init: Completer<Any?>? = null

    fun initialized() = init?.set(this)

    companion object {
        fun b(manager: ExtensionsManager, completer: Completer<Any?>): Any? =
            "Initialize extensions".also { manager.init = completer }
    }
}
