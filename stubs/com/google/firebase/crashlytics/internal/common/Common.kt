// Stand-in for Crashlytics' report coordination (outside code).
package com.google.firebase.crashlytics.internal.common

import com.google.android.gms.tasks.Task
import java.util.concurrent.CountDownLatch

/** Keeps the reports whose send task succeeded. */
class SessionReportingCoordinator {
    val sent = ArrayList<Any?>()

    companion object {
        fun b(coordinator: SessionReportingCoordinator, task: Task<Any?>): Boolean {
            if (task.isSuccessful) coordinator.sent.add(task.result)
            return task.isSuccessful
        }
    }
}

object Utils {
    fun b(latch: CountDownLatch, task: Task<Any?>): Any? {
        latch.countDown()
        return null
    }
}
