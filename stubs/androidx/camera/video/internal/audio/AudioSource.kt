// Stand-in for CameraX audio (outside code): the release future completes on release().
package androidx.camera.video.internal.audio

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer

class AudioSource {
    private var release: Completer<Any?>? = null

    fun release() = release?.set(null)

    companion object {
        fun a(source: AudioSource, completer: Completer<Any?>): Any? =
            "AudioSource-release".also { source.release = completer }
    }
}
