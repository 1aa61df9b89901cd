// Stand-in for ML Kit's image-input telemetry (outside code): nothing is sent.
package com.google.android.gms.internal.mlkit_vision_common

class zzms {
    companion object {
        fun zzb(name: String) = zzms()
    }
}

object zzmu {
    fun zza(logger: zzms, format: Int, inputType: Int, startMs: Long, height: Int, width: Int, byteCount: Int, rotation: Int) {}
}
