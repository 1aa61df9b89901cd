// Stand-in for Remote Config's fetch handler (outside code).
package com.google.firebase.remoteconfig.internal

import com.google.android.gms.tasks.Task

class ConfigContainer

/**
 * This is an object, whereas Firebase's ConfigFetchHandler is a class that must be instantiated.
 */
object ConfigFetchHandler {
    class FetchResponse

    /** Once the fetched [container] is taken, the fetch answers with its response. */
    fun b(response: FetchResponse, container: ConfigContainer) =
        Task<FetchResponse>().apply { setResult(response) }
}
