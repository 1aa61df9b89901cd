// Stand-in for CameraX (outside code): the repository's deinit future and a value holder.
package androidx.camera.core.impl

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer

class CameraRepository {
    private var deinit: Completer<Any?>? = null

    /**
     * Only completes the stored completer, while CameraX's deinit releases every camera first.
     */
    fun deinit() = deinit?.set(null)

    companion object {
        fun b(repository: CameraRepository, completer: Completer<Any?>): Any? =
            "CameraRepository-deinit".also { repository.deinit = completer }
    }
}

class LiveDataObservable<T>(var value: T?) {
    companion object {
        fun a(observable: LiveDataObservable<*>, completer: Completer<Any?>): Any? {
            completer.set(observable.value)
            return "fetchData"
        }
    }
}
