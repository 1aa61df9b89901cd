/*
 * Upload scheduling for transport contexts. JobInfoScheduler turns each schedule call into a
 * JobScheduler job keyed by the context, carrying the backend name and attempt number as extras.
 * The holder classes pair an event store with that scheduler.
 */
package scheduling

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import persistence.EventStore
import runtime.TransportContext

/** Holds the event store. */
class SafeExoHelperThreadUtil(val store: EventStore)

/** Holds the event store and the scheduler of its uploads. */
class WorkInitializer(val store: EventStore, val scheduler: WorkScheduler)

interface WorkScheduler {
    fun schedule(context: TransportContext, attemptNumber: Int, force: Boolean)
}

/** Schedules one upload job per context on the JobScheduler, run by the host's [service]; unless forced, a pending one stays. */
class JobInfoScheduler(private val app: Context, private val service: ComponentName) : WorkScheduler {
    override fun schedule(context: TransportContext, attemptNumber: Int, force: Boolean) {
        val jobs = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // The data-class hash depends only on backendName. Equal contexts therefore share one job
        // id, and a forced schedule replaces the job already held under that id.
        val id = context.hashCode()
        if (!force && jobs.getPendingJob(id) != null) return
        val extras = PersistableBundle()
        extras.putString("backendName", context.backendName)
        extras.putInt("attemptNumber", attemptNumber)
        // The delay grows by 30 s per attempt: attempt 3 waits at least 90000 ms, while attempt 0
        // has no minimum delay.
        jobs.schedule(JobInfo.Builder(id, service).setMinimumLatency(30000L * attemptNumber).setExtras(extras).build())
    }
}
