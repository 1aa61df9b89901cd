// Stand-in for Firebase Remote Config (outside code).
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task

/** Remote config: its subscribers and the activation step. */
class FirebaseRemoteConfig {
    val subscribers = ArrayList<Any>()

    /**
     * Gives a Boolean, whereas Firebase's activate step returns a Task.
     */
    companion object {
        /** Activates when the fetched config [tasks] succeeded and differs from the active one. */
        fun e(tasks: Task<*>, task: Task<Any?>): Boolean =
            tasks.isSuccessful && tasks.result != null && tasks.result != task.result
    }
}
