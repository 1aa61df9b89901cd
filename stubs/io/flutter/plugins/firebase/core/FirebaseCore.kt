// Stand-in for the Firebase core plugin and its generated Pigeon code (outside code).
package io.flutter.plugins.firebase.core

import com.google.android.gms.tasks.Task

object GeneratedAndroidFirebaseCore {
    interface Result<T> {
        fun success(result: T)
        fun error(error: Throwable)
    }
}

/**
 * This is an object, whereas FlutterFirebaseCorePlugin is a plugin class in Flutter.
 */
object FlutterFirebaseCorePlugin {
    fun n(result: GeneratedAndroidFirebaseCore.Result<Void?>, task: Task<Void?>) =
        if (task.isSuccessful) result.success(task.result) else result.error(task.exception!!)
}
